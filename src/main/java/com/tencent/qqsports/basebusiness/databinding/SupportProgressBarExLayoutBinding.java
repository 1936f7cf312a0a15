/*
 * Holds a RelativeLayout root and five of its children found by ID, with the layout inflated as
 * its own root view rather than into a parent. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent, then call bind.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.widgets.suppport.SupportProgressCanvasBar;

/** Generated Binding class for layout support_progress_bar_ex_layout. */
public final class SupportProgressBarExLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SupportProgressCanvasBar colorBar;

  @NonNull
  public final TextView leftNum;

  @NonNull
  public final TextView leftSupport;

  @NonNull
  public final TextView rightNum;

  @NonNull
  public final TextView rightSupport;

  private SupportProgressBarExLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SupportProgressCanvasBar colorBar, @NonNull TextView leftNum,
      @NonNull TextView leftSupport, @NonNull TextView rightNum, @NonNull TextView rightSupport) {
    this.rootView = rootView;
    this.colorBar = colorBar;
    this.leftNum = leftNum;
    this.leftSupport = leftSupport;
    this.rightNum = rightNum;
    this.rightSupport = rightSupport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportProgressBarExLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the inflated root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportProgressBarExLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent, if given, only supplies layout
    // params; attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.support_progress_bar_ex_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, so lookups are confined to this layout's
    // own views.
    return bind(root);
  }

  @NonNull
  public static SupportProgressBarExLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_bar;
      SupportProgressCanvasBar colorBar = (SupportProgressCanvasBar) rootView.findViewById(id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.left_num;
      TextView leftNum = (TextView) rootView.findViewById(id);
      if (leftNum == null) {
        break missingId;
      }

      id = R.id.left_support;
      TextView leftSupport = (TextView) rootView.findViewById(id);
      if (leftSupport == null) {
        break missingId;
      }

      id = R.id.right_num;
      TextView rightNum = (TextView) rootView.findViewById(id);
      if (rightNum == null) {
        break missingId;
      }

      id = R.id.right_support;
      TextView rightSupport = (TextView) rootView.findViewById(id);
      if (rightSupport == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root that is not a
      // RelativeLayout but has every ID present fails here with ClassCastException rather than the
      // missing-ID error.
      return new SupportProgressBarExLayoutBinding((RelativeLayout) rootView, colorBar, leftNum,
          leftSupport, rightNum, rightSupport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

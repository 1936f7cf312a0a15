/*
 * Binds the four views of the vs ratio row under a LinearLayout root: a left value text, a middle
 * text, a right value text and a HorizontalVsRatioBar. Both inflate overloads create the tree,
 * optionally attach it, and delegate to bind. bind looks up the ids in a fixed order and
 * constructs the binding only when all four are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalVsRatioBar;

public final class MatchStatVsRatioLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftValueTv;

  @NonNull
  public final TextView middleTxtTv;

  @NonNull
  public final TextView rightValueTv;

  /**
   * Bound from the vs_ration_bar id, and the field keeps that spelling.
   */
  @NonNull
  public final HorizontalVsRatioBar vsRationBar;

  private MatchStatVsRatioLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftValueTv, @NonNull TextView middleTxtTv,
      @NonNull TextView rightValueTv, @NonNull HorizontalVsRatioBar vsRationBar) {
    this.rootView = rootView;
    this.leftValueTv = leftValueTv;
    this.middleTxtTv = middleTxtTv;
    this.rightValueTv = rightValueTv;
    this.vsRationBar = vsRationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchStatVsRatioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchStatVsRatioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The optional addView below
    // attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.match_stat_vs_ratio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchStatVsRatioLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Order is left_value_tv, middle_txt_tv, right_value_tv, vs_ration_bar. For example, a layout
    // lacking middle_txt_tv breaks on the second lookup, and the message names middle_txt_tv even
    // if later views are also missing.
    missingId: {
      id = R.id.left_value_tv;
      TextView leftValueTv = rootView.findViewById(id);
      if (leftValueTv == null) {
        break missingId;
      }

      id = R.id.middle_txt_tv;
      TextView middleTxtTv = rootView.findViewById(id);
      if (middleTxtTv == null) {
        break missingId;
      }

      id = R.id.right_value_tv;
      TextView rightValueTv = rootView.findViewById(id);
      if (rightValueTv == null) {
        break missingId;
      }

      id = R.id.vs_ration_bar;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException here rather than breaking out.
      HorizontalVsRatioBar vsRationBar = rootView.findViewById(id);
      if (vsRationBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot, or this cast throws ClassCastException.
      return new MatchStatVsRatioLayoutBinding((LinearLayout) rootView, leftValueTv, middleTxtTv,
          rightValueTv, vsRationBar);
    }
    // Converts the leftover numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

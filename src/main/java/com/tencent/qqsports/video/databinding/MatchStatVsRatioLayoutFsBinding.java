/*
 * Binds the same four views and ids as MatchStatVsRatioLayoutBinding, but inflated from
 * match_stat_vs_ratio_layout_fs. The two bindings are not interchangeable types even though their
 * fields match. Both inflate overloads build the tree and delegate to bind. bind checks the left
 * value, middle text, right value and ratio bar ids in that order and builds the binding only when
 * every one is found under a LinearLayout root.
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

public final class MatchStatVsRatioLayoutFsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftValueTv;

  @NonNull
  public final TextView middleTxtTv;

  @NonNull
  public final TextView rightValueTv;

  /**
   * Bound from vs_ration_bar, the last of the four lookups in bind.
   */
  @NonNull
  public final HorizontalVsRatioBar vsRationBar;

  private MatchStatVsRatioLayoutFsBinding(@NonNull LinearLayout rootView,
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
  public static MatchStatVsRatioLayoutFsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchStatVsRatioLayoutFsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root here. Attaching happens through addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.match_stat_vs_ratio_layout_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchStatVsRatioLayoutFsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is reassigned before each lookup. For example, if right_value_tv is missing, the first
    // two lookups succeed and the break leaves id at right_value_tv, so that is the name reported.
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
      // The generic findViewById means a different view class under this id throws
      // ClassCastException at assignment rather than returning null.
      HorizontalVsRatioBar vsRationBar = rootView.findViewById(id);
      if (vsRationBar == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the Fs layout's root to be a LinearLayout; any other root
      // type throws ClassCastException.
      return new MatchStatVsRatioLayoutFsBinding((LinearLayout) rootView, leftValueTv, middleTxtTv,
          rightValueTv, vsRationBar);
    }
    // The resource name of the first missing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

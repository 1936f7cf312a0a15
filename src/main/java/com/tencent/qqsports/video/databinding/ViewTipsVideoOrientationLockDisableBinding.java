/*
 * Binds the orientation-lock-disable tip layout: a LinearLayout root holding a Lottie icon and a
 * message text. The root is also the viewTipsLayout view, so bind needs only two id lookups and
 * fills viewTipsLayout with the root itself. Both inflate overloads build a detached root, add it
 * to a parent if asked, and hand it to bind.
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

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class ViewTipsVideoOrientationLockDisableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView tipsIcon;

  @NonNull
  public final TextView tipsMsg;

  /**
   * The same object as rootView, because the layout's root element is this view.
   */
  @NonNull
  public final LinearLayout viewTipsLayout;

  private ViewTipsVideoOrientationLockDisableBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView tipsIcon, @NonNull TextView tipsMsg,
      @NonNull LinearLayout viewTipsLayout) {
    this.rootView = rootView;
    this.tipsIcon = tipsIcon;
    this.tipsMsg = tipsMsg;
    this.viewTipsLayout = viewTipsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipsVideoOrientationLockDisableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipsVideoOrientationLockDisableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent;
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.view_tips_video_orientation_lock_disable, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipsVideoOrientationLockDisableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only the icon and message can send control to the missing-id path; the root-based field
    // cannot be missing.
    missingId: {
      id = R.id.tips_icon;
      LottieAnimationView tipsIcon = rootView.findViewById(id);
      if (tipsIcon == null) {
        break missingId;
      }

      id = R.id.tips_msg;
      TextView tipsMsg = rootView.findViewById(id);
      if (tipsMsg == null) {
        break missingId;
      }

      // No findViewById here: the root is this view, so the cast alone yields it. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout viewTipsLayout = (LinearLayout) rootView;

      return new ViewTipsVideoOrientationLockDisableBinding((LinearLayout) rootView, tipsIcon,
          tipsMsg, viewTipsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

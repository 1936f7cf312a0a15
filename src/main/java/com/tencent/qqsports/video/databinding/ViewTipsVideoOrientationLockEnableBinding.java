/*
 * Binds the orientation-lock-enable tip layout, whose LinearLayout root contains a Lottie
 * animation icon and a message text. The id lookups cover only the icon and the message;
 * viewTipsLayout reuses the root, so it can never trigger the missing-view error. Each inflate
 * overload creates the root, attaches it only on request, and then calls bind.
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

public final class ViewTipsVideoOrientationLockEnableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView tipsIcon;

  @NonNull
  public final TextView tipsMsg;

  /**
   * Refers to the root layout itself, not a nested child.
   */
  @NonNull
  public final LinearLayout viewTipsLayout;

  private ViewTipsVideoOrientationLockEnableBinding(@NonNull LinearLayout rootView,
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
  public static ViewTipsVideoOrientationLockEnableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipsVideoOrientationLockEnableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; attaching happens only through the addView call
    // below.
    View root = inflater.inflate(R.layout.view_tips_video_orientation_lock_enable, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipsVideoOrientationLockEnableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so after a break it names exactly the view that was not
    // found, tips_icon before tips_msg.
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

      // Reuses the root through a cast instead of an id search; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout viewTipsLayout = (LinearLayout) rootView;

      return new ViewTipsVideoOrientationLockEnableBinding((LinearLayout) rootView, tipsIcon,
          tipsMsg, viewTipsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

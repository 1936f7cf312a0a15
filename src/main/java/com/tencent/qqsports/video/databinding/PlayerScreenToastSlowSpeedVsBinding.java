/*
 * Binds the slow speed toast layout: a RelativeLayout root that also serves as slowSpeedTip, a
 * LottieAnimationView icon and a TextView. Both inflate overloads end in bind, which finds the two
 * children by id, icon first, and throws on the first one that is absent. slowSpeedTip and getRoot
 * refer to the same view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class PlayerScreenToastSlowSpeedVsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView slowSpeedIcon;

  @NonNull
  public final RelativeLayout slowSpeedTip;

  @NonNull
  public final TextView slowSpeedTipTv;

  private PlayerScreenToastSlowSpeedVsBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView slowSpeedIcon, @NonNull RelativeLayout slowSpeedTip,
      @NonNull TextView slowSpeedTipTv) {
    this.rootView = rootView;
    this.slowSpeedIcon = slowSpeedIcon;
    this.slowSpeedTip = slowSpeedTip;
    this.slowSpeedTipTv = slowSpeedTipTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenToastSlowSpeedVsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerScreenToastSlowSpeedVsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.player_screen_toast_slow_speed_vs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenToastSlowSpeedVsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id is overwritten before each lookup, so at the break it names the view that was not found.
    // For example, if the icon is found but the text view is not, id holds slow_speed_tip_tv when
    // control jumps out.
    missingId: {
      id = R.id.slow_speed_icon;
      LottieAnimationView slowSpeedIcon = rootView.findViewById(id);
      if (slowSpeedIcon == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it needs no null check; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout slowSpeedTip = (RelativeLayout) rootView;

      id = R.id.slow_speed_tip_tv;
      TextView slowSpeedTipTv = rootView.findViewById(id);
      if (slowSpeedTipTv == null) {
        break missingId;
      }

      return new PlayerScreenToastSlowSpeedVsBinding((RelativeLayout) rootView, slowSpeedIcon,
          slowSpeedTip, slowSpeedTipTv);
    }
    // The resource name of the id that broke out makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

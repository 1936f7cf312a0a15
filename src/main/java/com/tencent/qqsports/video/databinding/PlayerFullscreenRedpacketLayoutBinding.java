/*
 * Wraps player_fullscreen_redpacket_layout in a typed holder for its RelativeLayout root and the
 * LottieAnimationView with id redpacket_view. Both inflate overloads inflate the resource and pass
 * the root to bind. bind returns a holder only when that child exists and otherwise throws a
 * NullPointerException carrying the resource name of the id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class PlayerFullscreenRedpacketLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView redpacketView;

  private PlayerFullscreenRedpacketLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView redpacketView) {
    this.rootView = rootView;
    this.redpacketView = redpacketView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFullscreenRedpacketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFullscreenRedpacketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the inflated root rather than parent;
    // attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.player_fullscreen_redpacket_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFullscreenRedpacketLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.redpacket_view;
      LottieAnimationView redpacketView = rootView.findViewById(id);
      if (redpacketView == null) {
        break missingId;
      }

      // The cast assumes the resource root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new PlayerFullscreenRedpacketLayoutBinding((RelativeLayout) rootView, redpacketView);
    }
    // getResourceName returns the full package:type/entry form, for example a name ending in
    // id/redpacket_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the match_replay_landscape_video_layout layout and binds a LottieAnimationView, a
 * TextView and a VipView under a RelativeLayout root. Both inflate overloads create the root
 * detached, add it to a parent only when asked, and pass it to bind. bind requires all three ids
 * to resolve. If any is missing, it throws, naming the first one it failed to find.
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
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class MatchReplayLandscapeVideoLayoutBinding implements ViewBinding {
  /**
   * Kept as a RelativeLayout so getRoot can return the root's real type without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final VipView vipIcon;

  private MatchReplayLandscapeVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView lottieView, @NonNull TextView titleView,
      @NonNull VipView vipIcon) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.titleView = titleView;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayLandscapeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayLandscapeVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the false argument leaves attachment to the following
    // check.
    View root = inflater.inflate(R.layout.match_replay_landscape_video_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayLandscapeVideoLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Resolves lottie_view, then title_view, then vip_icon. Leaving the block early keeps id
    // pointing at the first view that was absent.
    missingId: {
      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      VipView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a root of another type throws ClassCastException.
      return new MatchReplayLandscapeVideoLayoutBinding((RelativeLayout) rootView, lottieView,
          titleView, vipIcon);
    }
    // For example, with lottie_view present and title_view absent, the message names
    // R.id.title_view, and vip_icon is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

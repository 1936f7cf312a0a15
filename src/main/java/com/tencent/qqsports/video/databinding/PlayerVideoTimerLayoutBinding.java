/*
 * Binds the video timer layout: a Lottie animation view, a background image and a duration text
 * inside a FrameLayout root. inflate builds the layout and delegates to bind. bind checks the
 * three children in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. Otherwise it returns a binding whose fields are all set.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class PlayerVideoTimerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView iconLiveAnim;

  @NonNull
  public final ImageView iconLiveBg;

  @NonNull
  public final TextView tvDurationProgress;

  private PlayerVideoTimerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView iconLiveAnim, @NonNull ImageView iconLiveBg,
      @NonNull TextView tvDurationProgress) {
    this.rootView = rootView;
    this.iconLiveAnim = iconLiveAnim;
    this.iconLiveBg = iconLiveBg;
    this.tvDurationProgress = tvDurationProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVideoTimerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVideoTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the new root stays detached unless attachToParent is true. In
    // that case it is added to the parent, which must not be null.
    View root = inflater.inflate(R.layout.player_video_timer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVideoTimerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a failure leaves id on that view. If icon_live_bg is
    // missing, the block exits with that id and tv_duration_progress is never looked up.
    missingId: {
      id = R.id.icon_live_anim;
      LottieAnimationView iconLiveAnim = rootView.findViewById(id);
      if (iconLiveAnim == null) {
        break missingId;
      }

      id = R.id.icon_live_bg;
      ImageView iconLiveBg = rootView.findViewById(id);
      if (iconLiveBg == null) {
        break missingId;
      }

      id = R.id.tv_duration_progress;
      TextView tvDurationProgress = rootView.findViewById(id);
      if (tvDurationProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null. A root that is not a FrameLayout
      // throws ClassCastException at this cast.
      return new PlayerVideoTimerLayoutBinding((FrameLayout) rootView, iconLiveAnim, iconLiveBg,
          tvDurationProgress);
    }
    // The failing id is turned into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

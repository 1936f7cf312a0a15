/*
 * Binds a layout made of a single Lottie animation view, which serves both as the root and as
 * videoLoadProgress. With no children to look up, bind has no missing-id path; it only null-checks
 * and casts.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class VsPlayerCoverLottieLoadingBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LottieAnimationView videoLoadProgress;

  private VsPlayerCoverLottieLoadingBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView videoLoadProgress) {
    this.rootView = rootView;
    this.videoLoadProgress = videoLoadProgress;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static VsPlayerCoverLottieLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VsPlayerCoverLottieLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is the Lottie view itself; it is attached to parent only through the
    // addView below.
    View root = inflater.inflate(R.layout.vs_player_cover_lottie_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VsPlayerCoverLottieLoadingBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods here, no findViewById runs, so a null rootView is rejected
    // explicitly with its parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LottieAnimationView.
    LottieAnimationView videoLoadProgress = (LottieAnimationView) rootView;

    return new VsPlayerCoverLottieLoadingBinding((LottieAnimationView) rootView, videoLoadProgress);
  }
}

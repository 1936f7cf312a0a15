/*
 * Wraps the immersive ad video UI controller layout, whose root is itself an
 * ImmersiveAdVideoUIView. bind performs no child lookups. It checks the root for null, casts it,
 * and exposes that same view both as the root and as a named field.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.ad.ImmersiveAdVideoUIView;
import com.tencent.qqsports.video.R;

public final class ImmerseAdVideoUiControllerBinding implements ViewBinding {
  @NonNull
  private final ImmersiveAdVideoUIView rootView;

  /**
   * This is the same object that getRoot returns, available under a second name. bind assigns it
   * from the root cast, not from an id lookup.
   */
  @NonNull
  public final ImmersiveAdVideoUIView playerImmersiveView;

  private ImmerseAdVideoUiControllerBinding(@NonNull ImmersiveAdVideoUIView rootView,
      @NonNull ImmersiveAdVideoUIView playerImmersiveView) {
    this.rootView = rootView;
    this.playerImmersiveView = playerImmersiveView;
  }

  @Override
  @NonNull
  public ImmersiveAdVideoUIView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmerseAdVideoUiControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmerseAdVideoUiControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred so that parent only sets layout params. When attachToParent is true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.immerse_ad_video_ui_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmerseAdVideoUiControllerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException, and there is no resource
    // id to report in that case.
    ImmersiveAdVideoUIView playerImmersiveView = (ImmersiveAdVideoUIView) rootView;
    return new ImmerseAdVideoUiControllerBinding((ImmersiveAdVideoUIView) rootView, playerImmersiveView);
  }
}

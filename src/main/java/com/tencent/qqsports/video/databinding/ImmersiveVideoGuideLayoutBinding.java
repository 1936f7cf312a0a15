/*
 * Wraps the immersive_video_guide_layout resource, whose root FrameLayout is itself the only view
 * exposed. inflate creates it detached and optionally adds it to the parent. bind does no id
 * lookups, only a null check and a cast.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class ImmersiveVideoGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout guideContainer;

  private ImmersiveVideoGuideLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout guideContainer) {
    this.rootView = rootView;
    this.guideContainer = guideContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveVideoGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmersiveVideoGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.immersive_video_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmersiveVideoGuideLayoutBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this explicit check is the only missing-view error bind can raise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // guideContainer is the root itself, so guideContainer and getRoot return the same
    // FrameLayout. A root of another class throws ClassCastException here.
    FrameLayout guideContainer = (FrameLayout) rootView;

    return new ImmersiveVideoGuideLayoutBinding((FrameLayout) rootView, guideContainer);
  }
}

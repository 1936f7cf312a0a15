/*
 * Binds a layout that is a bare FrameLayout root with no child lookups; playerCoverTipsContainer
 * is that same root under a second name. bind has no id to report, so it only checks for null
 * before casting.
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

public final class VideoTipsContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playerCoverTipsContainer;

  private VideoTipsContainerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout playerCoverTipsContainer) {
    this.rootView = rootView;
    this.playerCoverTipsContainer = playerCoverTipsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTipsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTipsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; attaching happens only through the branch
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_tips_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTipsContainerLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root itself; a root of another class throws ClassCastException here.
    FrameLayout playerCoverTipsContainer = (FrameLayout) rootView;

    return new VideoTipsContainerLayoutBinding((FrameLayout) rootView, playerCoverTipsContainer);
  }
}

/*
 * Binds stub_super_like_layout, whose root is itself a VideoSuperLikeLayout, and looks up no child
 * views. bind only checks for null and casts, so any view passed in must already be that class.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.immersive.VideoSuperLikeLayout;
import com.tencent.qqsports.video.R;

public final class StubSuperLikeLayoutBinding implements ViewBinding {
  @NonNull
  private final VideoSuperLikeLayout rootView;

  private StubSuperLikeLayoutBinding(@NonNull VideoSuperLikeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VideoSuperLikeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubSuperLikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubSuperLikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and in that case parent must
    // not be null.
    View root = inflater.inflate(R.layout.stub_super_like_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubSuperLikeLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StubSuperLikeLayoutBinding((VideoSuperLikeLayout) rootView);
  }
}

/*
 * Binds a layout made of just a FrameLayout root, with no child views to look up. inflate builds
 * it and passes it to bind. bind only rejects null and casts the root, which getRoot then returns.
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

public final class PlayerVrMaskLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root is the only reference kept; callers reach any children through getRoot.
   */
  private PlayerVrMaskLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVrMaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVrMaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params; the root is attached only when attachToParent is true, and
    // then the parent must not be null.
    View root = inflater.inflate(R.layout.player_vr_mask_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVrMaskLayoutBinding bind(@NonNull View rootView) {
    // Without a child lookup this explicit check is the sole guard, so a null root throws a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    return new PlayerVrMaskLayoutBinding((FrameLayout) rootView);
  }
}

/*
 * Wraps player_gesture_ex_layout, which exposes only its FrameLayout root and no child views. Both
 * inflate overloads inflate the resource without attaching and pass the result to bind, which just
 * checks the root for null and casts it.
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

public final class PlayerGestureExLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PlayerGestureExLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerGestureExLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerGestureExLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated root, not parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.player_gesture_ex_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerGestureExLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new PlayerGestureExLayoutBinding((FrameLayout) rootView);
  }
}

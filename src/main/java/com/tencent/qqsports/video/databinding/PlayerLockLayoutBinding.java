/*
 * Wraps player_lock_layout in a typed holder for its FrameLayout root and the LottieAnimationView
 * with id tv_lock. Both inflate overloads inflate without attaching and pass the root to bind.
 * bind returns a holder only if tv_lock exists and otherwise throws a NullPointerException naming
 * that id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class PlayerLockLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView tvLock;

  private PlayerLockLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView tvLock) {
    this.rootView = rootView;
    this.tvLock = tvLock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; attachToParent true with a
    // null parent makes addView fail.
    View root = inflater.inflate(R.layout.player_lock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLockLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_lock;
      // A tv_lock view of another class throws ClassCastException here instead of the missing-id
      // exception.
      LottieAnimationView tvLock = rootView.findViewById(id);
      if (tvLock == null) {
        break missingId;
      }

      return new PlayerLockLayoutBinding((FrameLayout) rootView, tvLock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the player_surface_background layout, whose root is itself a SurfaceView with no child
 * views to look up. The binding holds and returns only that root. Both inflate overloads end in
 * bind, which only checks the view and casts it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerSurfaceBackgroundBinding implements ViewBinding {
  @NonNull
  private final SurfaceView rootView;

  private PlayerSurfaceBackgroundBinding(@NonNull SurfaceView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SurfaceView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSurfaceBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSurfaceBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. The view is added to the parent only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.player_surface_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSurfaceBackgroundBinding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException with the message "rootView" instead of
    // passing null into the holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view is not a SurfaceView.
    return new PlayerSurfaceBackgroundBinding((SurfaceView) rootView);
  }
}

/*
 * Binds player_danmaku_surface_controller_layout, a FrameLayout root holding a SurfaceView under
 * the danmaku_view id. The container field reuses the root instead of a lookup, so only the
 * surface can be missing. In that case bind throws a NullPointerException naming danmaku_view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerDanmakuSurfaceControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceView danmakuView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final FrameLayout playerDanmakuContainer;

  private PlayerDanmakuSurfaceControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull SurfaceView danmakuView, @NonNull FrameLayout playerDanmakuContainer) {
    this.rootView = rootView;
    this.danmakuView = danmakuView;
    this.playerDanmakuContainer = playerDanmakuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDanmakuSurfaceControllerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDanmakuSurfaceControllerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root, not the parent. Attaching
    // is done below when requested.
    View root = inflater.inflate(R.layout.player_danmaku_surface_controller_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDanmakuSurfaceControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.danmaku_view;
      // The view with this id must be a SurfaceView or a subclass of it, or the assignment throws
      // ClassCastException.
      SurfaceView danmakuView = rootView.findViewById(id);
      if (danmakuView == null) {
        break missingId;
      }

      // The root doubles as the container. This cast, like the one below, fails with
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout playerDanmakuContainer = (FrameLayout) rootView;

      return new PlayerDanmakuSurfaceControllerLayoutBinding((FrameLayout) rootView, danmakuView,
          playerDanmakuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing danmaku_view can reach this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

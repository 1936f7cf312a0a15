/*
 * Binds player_danmaku_normal_controller_layout, a FrameLayout root holding a NormalDanmakuView.
 * Only the danmaku view is looked up by id. The container field is the root itself, so getRoot and
 * playerDanmakuContainer return the same object. bind throws with the resource name if the danmaku
 * view is missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.danmaku.core.view.NormalDanmakuView;
import com.tencent.qqsports.video.R;

public final class PlayerDanmakuNormalControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NormalDanmakuView danmakuView;

  /**
   * The same instance as rootView, assigned from the root in bind, not a separate child view.
   */
  @NonNull
  public final FrameLayout playerDanmakuContainer;

  private PlayerDanmakuNormalControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull NormalDanmakuView danmakuView, @NonNull FrameLayout playerDanmakuContainer) {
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
  public static PlayerDanmakuNormalControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDanmakuNormalControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params only. Attaching happens below, and a null parent
    // with attachToParent true throws there.
    View root = inflater.inflate(R.layout.player_danmaku_normal_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDanmakuNormalControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup that can fail, so a missing danmaku_view is the only case that
      // reaches the throw.
      id = R.id.danmaku_view;
      // The view found under this id must be a NormalDanmakuView, or the assignment throws
      // ClassCastException.
      NormalDanmakuView danmakuView = rootView.findViewById(id);
      if (danmakuView == null) {
        break missingId;
      }

      // Needs no null check because it reuses the root. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      FrameLayout playerDanmakuContainer = (FrameLayout) rootView;

      return new PlayerDanmakuNormalControllerLayoutBinding((FrameLayout) rootView, danmakuView,
          playerDanmakuContainer);
    }
    // Reached only through the break above, so the message always names danmaku_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

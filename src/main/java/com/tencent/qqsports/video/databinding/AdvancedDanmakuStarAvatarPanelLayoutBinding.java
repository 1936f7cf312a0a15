/*
 * Wraps the star avatar panel layout, whose root RelativeLayout is the only view it exposes.
 * inflate inflates the layout and optionally adds it to parent, and bind wraps the root without
 * any child lookups.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class AdvancedDanmakuStarAvatarPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private AdvancedDanmakuStarAvatarPanelLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedDanmakuStarAvatarPanelLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedDanmakuStarAvatarPanelLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advanced_danmaku_star_avatar_panel_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument overload always passes null
      // and false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedDanmakuStarAvatarPanelLayoutBinding bind(@NonNull View rootView) {
    // No child IDs are resolved, so the only checks are this null test and the RelativeLayout cast
    // below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdvancedDanmakuStarAvatarPanelLayoutBinding((RelativeLayout) rootView);
  }
}

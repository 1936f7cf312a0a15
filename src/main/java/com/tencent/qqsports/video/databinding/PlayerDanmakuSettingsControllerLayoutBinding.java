/*
 * Binds player_danmaku_settings_controller_layout, a FrameLayout root with one required
 * FrameLayout found by id. Both inflate overloads end in bind, which looks that view up and throws
 * with its resource name if it is absent, so the field is never null in a built binding.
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

public final class PlayerDanmakuSettingsControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by findViewById, which also checks the root itself, so this is the first view in the
   * tree, the root included, that carries danmaku_settings_fragment_container.
   */
  @NonNull
  public final FrameLayout danmakuSettingsFragmentContainer;

  private PlayerDanmakuSettingsControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout danmakuSettingsFragmentContainer) {
    this.rootView = rootView;
    this.danmakuSettingsFragmentContainer = danmakuSettingsFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDanmakuSettingsControllerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDanmakuSettingsControllerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root, not the parent, and bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.player_danmaku_settings_controller_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDanmakuSettingsControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.danmaku_settings_fragment_container;
      // Throws ClassCastException instead of returning null if the view with this id exists but is
      // not a FrameLayout.
      FrameLayout danmakuSettingsFragmentContainer = rootView.findViewById(id);
      if (danmakuSettingsFragmentContainer == null) {
        break missingId;
      }

      return new PlayerDanmakuSettingsControllerLayoutBinding((FrameLayout) rootView,
          danmakuSettingsFragmentContainer);
    }
    // Reached only when danmaku_settings_fragment_container was not found, so the message always
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

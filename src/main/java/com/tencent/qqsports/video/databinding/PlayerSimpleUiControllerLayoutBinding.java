/*
 * Binds the simple UI controller layout: a FrameLayout root, also exposed as
 * playerSimpleUiRootView, and a mute ImageView. inflate builds the tree and calls bind. bind has
 * only one lookup, so it checks that lookup directly instead of using a labeled block. getRoot and
 * playerSimpleUiRootView return the same object.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerSimpleUiControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView playerMuteIcon;

  @NonNull
  public final FrameLayout playerSimpleUiRootView;

  private PlayerSimpleUiControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView playerMuteIcon, @NonNull FrameLayout playerSimpleUiRootView) {
    this.rootView = rootView;
    this.playerMuteIcon = playerMuteIcon;
    this.playerSimpleUiRootView = playerSimpleUiRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSimpleUiControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSimpleUiControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.player_simple_ui_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSimpleUiControllerLayoutBinding bind(@NonNull View rootView) {
    // A null result means the tree has no view with this id. If the id belongs to a view that is
    // not an ImageView, the cast throws ClassCastException instead.
    ImageView playerMuteIcon = (ImageView) rootView.findViewById(R.id.player_mute_icon);
    if (playerMuteIcon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.player_mute_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself, not a child, so it needs no lookup or null check; the cast fails if the
    // root is not a FrameLayout.
    FrameLayout playerSimpleUiRootView = (FrameLayout) rootView;

    return new PlayerSimpleUiControllerLayoutBinding((FrameLayout) rootView, playerMuteIcon,
        playerSimpleUiRootView);
  }
}

/*
 * Gives a typed handle on the player_ad_container_layout root, a FrameLayout with no child views
 * bound by id, so bind does nothing but check and cast the root.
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

/**
 * {@link ViewBinding} for {@link R.layout#player_ad_container_layout}
 * @see PlayerAdContainerLayoutBinding#inflate
 * @see PlayerAdContainerLayoutBinding#bind
 */
public final class PlayerAdContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PlayerAdContainerLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAdContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_ad_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdContainerLayoutBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit check is the only way bind reports a null root; the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than FrameLayout fails here with ClassCastException.
    return new PlayerAdContainerLayoutBinding((FrameLayout) rootView);
  }
}

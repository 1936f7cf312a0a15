/*
 * Wraps player_cover_layout, whose root is itself a VideoCoverView with no children to look up, so
 * the binding is only a typed handle on that root.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.coverlayer.VideoCoverView;
import com.tencent.qqsports.video.R;

public final class PlayerCoverLayoutBinding implements ViewBinding {
  @NonNull
  private final VideoCoverView rootView;

  private PlayerCoverLayoutBinding(@NonNull VideoCoverView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VideoCoverView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the returned view is
    // the cover itself. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.player_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerCoverLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this explicit check gives a null
    // argument a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a VideoCoverView or a subclass of it.
    return new PlayerCoverLayoutBinding((VideoCoverView) rootView);
  }
}

/*
 * Binds the VR gesture guide layout: one ImageView inside a FrameLayout root. inflate builds the
 * layout and passes the root to bind. bind finds the image by id and throws a NullPointerException
 * naming that id if it is absent. Otherwise it returns a binding holding the root and the image.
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

public final class PlayerVrGestureGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView playerVrGestIv;

  private PlayerVrGestureGuideLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView playerVrGestIv) {
    this.rootView = rootView;
    this.playerVrGestIv = playerVrGestIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVrGestureGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVrGestureGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only influences layout params here. The root is added to it only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.player_vr_gesture_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVrGestureGuideLayoutBinding bind(@NonNull View rootView) {
    // Only one view is required, so a direct check replaces the labeled block the larger bindings
    // use.
    int id = R.id.player_vr_gest_iv;
    ImageView playerVrGestIv = rootView.findViewById(id);
    if (playerVrGestIv == null) {
      // Converts the id to its package:type/entry name so the message names the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout throws ClassCastException at this cast.
    return new PlayerVrGestureGuideLayoutBinding((FrameLayout) rootView, playerVrGestIv);
  }
}

/*
 * Wraps the player_surface_mask_layout layout, whose only view is a RecyclingImageView root. The
 * binding exposes that same view twice, as the root and as surfaceMaskView, so both references
 * change one image. Both inflate overloads end in bind, which needs no ID lookup and only checks
 * and casts the view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class PlayerSurfaceMaskLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclingImageView rootView;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final RecyclingImageView surfaceMaskView;

  private PlayerSurfaceMaskLayoutBinding(@NonNull RecyclingImageView rootView,
      @NonNull RecyclingImageView surfaceMaskView) {
    this.rootView = rootView;
    this.surfaceMaskView = surfaceMaskView;
  }

  @Override
  @NonNull
  public RecyclingImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSurfaceMaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSurfaceMaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params. Setting attachToParent to true also adds
    // the view, and then the parent must not be null.
    View root = inflater.inflate(R.layout.player_surface_mask_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSurfaceMaskLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" rather than later, at first use of a
    // field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the root is the mask view. A root of another type throws
    // ClassCastException here.
    RecyclingImageView surfaceMaskView = (RecyclingImageView) rootView;

    return new PlayerSurfaceMaskLayoutBinding((RecyclingImageView) rootView, surfaceMaskView);
  }
}

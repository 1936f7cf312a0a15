/*
 * Wraps player_gaussian_bg_layout, whose root is itself a RecyclingImageView, in a typed holder.
 * The inflate overloads and bind do no id lookups, and imgCoverViewBg and the private rootView
 * both refer to the same root object.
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

public final class PlayerGaussianBgLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclingImageView rootView;

  @NonNull
  public final RecyclingImageView imgCoverViewBg;

  private PlayerGaussianBgLayoutBinding(@NonNull RecyclingImageView rootView,
      @NonNull RecyclingImageView imgCoverViewBg) {
    this.rootView = rootView;
    this.imgCoverViewBg = imgCoverViewBg;
  }

  @Override
  @NonNull
  public RecyclingImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerGaussianBgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerGaussianBgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for addView below.
    View root = inflater.inflate(R.layout.player_gaussian_bg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerGaussianBgLayoutBinding bind(@NonNull View rootView) {
    // An explicit null check replaces the id search, so a null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than looked up; a root of any other type throws ClassCastException.
    RecyclingImageView imgCoverViewBg = (RecyclingImageView) rootView;

    return new PlayerGaussianBgLayoutBinding((RecyclingImageView) rootView, imgCoverViewBg);
  }
}

/*
 * Wraps a layout whose root is itself a VipView, so the binding has no child fields and getRoot
 * returns that icon directly. inflate inflates the layout and optionally attaches it, then bind
 * checks the root for null and casts it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class CameraLandscapeVipIconLayoutBinding implements ViewBinding {
  @NonNull
  private final VipView rootView;

  private CameraLandscapeVipIconLayoutBinding(@NonNull VipView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VipView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraLandscapeVipIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraLandscapeVipIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_landscape_vip_icon_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraLandscapeVipIconLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than VipView makes this cast throw ClassCastException.
    return new CameraLandscapeVipIconLayoutBinding((VipView) rootView);
  }
}

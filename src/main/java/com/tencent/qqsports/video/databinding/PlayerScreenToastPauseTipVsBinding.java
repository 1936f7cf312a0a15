/*
 * Binds the pause tip layout, whose LinearLayout root is also exposed as stopTip, so getRoot and
 * stopTip return the same object. The inflate overloads end in bind, which needs no id lookups.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerScreenToastPauseTipVsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout stopTip;

  private PlayerScreenToastPauseTipVsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout stopTip) {
    this.rootView = rootView;
    this.stopTip = stopTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenToastPauseTipVsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerScreenToastPauseTipVsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_screen_toast_pause_tip_vs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenToastPauseTipVsBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would reach the constructor
    // and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself, not a child found by id, so it cannot be missing.
    LinearLayout stopTip = (LinearLayout) rootView;

    return new PlayerScreenToastPauseTipVsBinding((LinearLayout) rootView, stopTip);
  }
}

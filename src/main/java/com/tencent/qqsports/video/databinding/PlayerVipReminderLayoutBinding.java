/*
 * Binds a layout whose root is itself a VipReminderView and binds no child views. inflate builds
 * the layout and passes the root to bind. bind rejects null and casts the root to that type, which
 * getRoot then returns.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.vipreminderlayer.VipReminderView;
import com.tencent.qqsports.video.R;

public final class PlayerVipReminderLayoutBinding implements ViewBinding {
  @NonNull
  private final VipReminderView rootView;

  /**
   * Holds only the root, so every access goes through getRoot.
   */
  private PlayerVipReminderLayoutBinding(@NonNull VipReminderView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VipReminderView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVipReminderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVipReminderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when asked, and then the
    // parent must not be null.
    View root = inflater.inflate(R.layout.player_vip_reminder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVipReminderLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup to fail on, this explicit check is what turns a null root into a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new PlayerVipReminderLayoutBinding((VipReminderView) rootView);
  }
}

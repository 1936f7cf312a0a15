/*
 * Wraps player_dlna_mask_layout, whose root is a DlnaMaskView with no child lookups, so the
 * binding just holds that root under its concrete type.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.dlna.DlnaMaskView;
import com.tencent.qqsports.video.R;

public final class PlayerDlnaMaskLayoutBinding implements ViewBinding {
  @NonNull
  private final DlnaMaskView rootView;

  private PlayerDlnaMaskLayoutBinding(@NonNull DlnaMaskView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DlnaMaskView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDlnaMaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDlnaMaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the mask view rather than the parent. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.player_dlna_mask_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDlnaMaskLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation has no run-time effect, so this check turns a null argument into a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a DlnaMaskView.
    return new PlayerDlnaMaskLayoutBinding((DlnaMaskView) rootView);
  }
}

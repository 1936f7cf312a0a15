/*
 * Binds the player_switch_live_item_white layout. It exposes the same five children as the
 * player_switch_live_item binding: icon, item container, lock status, content text and VipView.
 * The root here is a FrameLayout rather than a LinearLayout. Both inflate overloads funnel into
 * bind, which resolves each child by ID in a fixed order and returns a holder of final references.
 * bind throws a NullPointerException naming the first child it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class PlayerSwitchLiveItemWhiteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclingImageView icon;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView lockStatus;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final VipView vipIcon;

  private PlayerSwitchLiveItemWhiteBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclingImageView icon, @NonNull LinearLayout itemContainer,
      @NonNull TextView lockStatus, @NonNull TextView textContent, @NonNull VipView vipIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.lockStatus = lockStatus;
    this.textContent = textContent;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSwitchLiveItemWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSwitchLiveItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater for layout params only. It receives the view solely
    // when attachToParent is true, which makes a null parent invalid in that case.
    View root = inflater.inflate(R.layout.player_switch_live_item_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSwitchLiveItemWhiteBinding bind(@NonNull View rootView) {
    int id;
    // The order is icon, item_container, lock_status, text_content, vip_icon, and each ID is
    // stored in id before its lookup. For example, if only vip_icon is absent, all four earlier
    // lookups succeed and the message names vip_icon.
    missingId: {
      id = R.id.icon;
      RecyclingImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.lock_status;
      TextView lockStatus = rootView.findViewById(id);
      if (lockStatus == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      VipView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here, after all
      // children are found.
      return new PlayerSwitchLiveItemWhiteBinding((FrameLayout) rootView, icon, itemContainer,
          lockStatus, textContent, vipIcon);
    }
    // Converts the ID of the missing child into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the player_switch_live_item layout, a LinearLayout root with five required children: an
 * icon image, an item container, lock-status and content text views, and a VipView. Both inflate
 * overloads inflate the resource and pass the root to bind. bind resolves the children one by one
 * and builds a holder of final references. It fails with a NullPointerException naming the first
 * child, in lookup order, that the view tree lacks, so a holder never carries a null field.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class PlayerSwitchLiveItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private PlayerSwitchLiveItemBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSwitchLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSwitchLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. The view is added to the parent only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.player_switch_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSwitchLiveItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, item_container, lock_status, text_content, vip_icon, and id
    // keeps the last one tried. For example, if the first three are found but text_content is
    // absent, vip_icon is never searched and the message names text_content.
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

      // The cast to LinearLayout happens only after all five children are found; any other root
      // type throws ClassCastException here.
      return new PlayerSwitchLiveItemBinding((LinearLayout) rootView, icon, itemContainer,
          lockStatus, textContent, vipIcon);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

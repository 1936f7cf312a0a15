/*
 * Binds the player nav bar layout: a battery view, a network status text, a time text and the
 * RelativeLayout root. inflate builds the layout and delegates to bind. bind finds the three
 * children in that order and throws a NullPointerException naming the first one missing. The root
 * is cast rather than looked up, and is exposed both by getRoot and as playerNavBar.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.BatteryView;

public final class PlayerTitleNavbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final TextView networkStatusTv;

  /**
   * The cast root itself, the same object as rootView, not a separately found child.
   */
  @NonNull
  public final RelativeLayout playerNavBar;

  @NonNull
  public final TextView timeTv;

  private PlayerTitleNavbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryView batteryView, @NonNull TextView networkStatusTv,
      @NonNull RelativeLayout playerNavBar, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.networkStatusTv = networkStatusTv;
    this.playerNavBar = playerNavBar;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTitleNavbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTitleNavbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the root is attached only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.player_title_navbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTitleNavbarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so on a break it names the failing view. If both the
    // network status and time views are missing, only network_status_tv is reported.
    missingId: {
      id = R.id.battery_view;
      BatteryView batteryView = rootView.findViewById(id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.network_status_tv;
      TextView networkStatusTv = rootView.findViewById(id);
      if (networkStatusTv == null) {
        break missingId;
      }

      // No lookup: the root doubles as this field. A root of another type throws
      // ClassCastException here, before the time view is checked.
      RelativeLayout playerNavBar = (RelativeLayout) rootView;

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      return new PlayerTitleNavbarLayoutBinding((RelativeLayout) rootView, batteryView,
          networkStatusTv, playerNavBar, timeTv);
    }
    // The numeric id becomes a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

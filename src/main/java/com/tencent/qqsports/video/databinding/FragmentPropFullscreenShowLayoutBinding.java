/*
 * Binds the fullscreen prop show layout: a RelativeLayout root that holds a scrolling prop area, a
 * danmaku container and three ViewStubs for player views that are not inflated until a caller
 * inflates them. inflate loads the layout and passes the root to bind. bind resolves the five
 * children in a fixed order and builds the holder only if every one is found. The holder has no
 * other state, so each bind call returns an independent instance over the same views.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class FragmentPropFullscreenShowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView propArea;

  @NonNull
  public final ViewStub propBuyBonusPlayerContainerVs;

  @NonNull
  public final ViewStub propBuyPlayerContainerVs;

  @NonNull
  public final LinearLayout propDanmakuContainer;

  @NonNull
  public final ViewStub selfPlayerVs;

  private FragmentPropFullscreenShowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView propArea, @NonNull ViewStub propBuyBonusPlayerContainerVs,
      @NonNull ViewStub propBuyPlayerContainerVs, @NonNull LinearLayout propDanmakuContainer,
      @NonNull ViewStub selfPlayerVs) {
    this.rootView = rootView;
    this.propArea = propArea;
    this.propBuyBonusPlayerContainerVs = propBuyBonusPlayerContainerVs;
    this.propBuyPlayerContainerVs = propBuyPlayerContainerVs;
    this.propDanmakuContainer = propDanmakuContainer;
    this.selfPlayerVs = selfPlayerVs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropFullscreenShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropFullscreenShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here so that parent only supplies layout params to the inflated root.
    // When attachToParent is true, the view is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_prop_fullscreen_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropFullscreenShowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order, and the first null breaks out, so only one id is reported even
    // when several are missing. For example, a layout missing both prop_danmaku_container and
    // self_player_vs reports prop_danmaku_container.
    missingId: {
      id = R.id.prop_area;
      ScrollView propArea = (ScrollView) rootView.findViewById(id);
      if (propArea == null) {
        break missingId;
      }

      id = R.id.prop_buy_bonus_player_container_vs;
      ViewStub propBuyBonusPlayerContainerVs = (ViewStub) rootView.findViewById(id);
      if (propBuyBonusPlayerContainerVs == null) {
        break missingId;
      }

      id = R.id.prop_buy_player_container_vs;
      ViewStub propBuyPlayerContainerVs = (ViewStub) rootView.findViewById(id);
      if (propBuyPlayerContainerVs == null) {
        break missingId;
      }

      id = R.id.prop_danmaku_container;
      LinearLayout propDanmakuContainer = (LinearLayout) rootView.findViewById(id);
      if (propDanmakuContainer == null) {
        break missingId;
      }

      id = R.id.self_player_vs;
      ViewStub selfPlayerVs = (ViewStub) rootView.findViewById(id);
      if (selfPlayerVs == null) {
        break missingId;
      }

      return new FragmentPropFullscreenShowLayoutBinding((RelativeLayout) rootView, propArea,
          propBuyBonusPlayerContainerVs, propBuyPlayerContainerVs, propDanmakuContainer,
          selfPlayerVs);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

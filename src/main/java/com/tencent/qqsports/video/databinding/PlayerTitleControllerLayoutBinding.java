/*
 * Binds the views of the player title controller layout to typed, non-null fields, so callers can
 * reach each one without searching the tree. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up every child by id in a fixed order. If a lookup fails, it throws a
 * NullPointerException naming the first missing id; otherwise it hands all the views to the
 * private constructor. The root must be a RelativeLayout: bind casts it and exposes it a second
 * time as titleBarRootContainer.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.player.module.controllerlayer.view.CamerasHorizontalView;
import com.tencent.qqsports.player.view.LiveTagEntranceView;
import com.tencent.qqsports.video.R;

public final class PlayerTitleControllerLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; titleBarRootContainer holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CamerasHorizontalView camerasContainer;

  @NonNull
  public final FrameLayout camerasTouchContainer;

  @NonNull
  public final ImageView dlnaEntrance;

  @NonNull
  public final VipView fullEndVipIcon;

  @NonNull
  public final ImageView fullScreenSettingBtn;

  @NonNull
  public final VipView fullStartVipIcon;

  @NonNull
  public final LiveTagEntranceView fullTagEntrance;

  @NonNull
  public final ImageView iconDataEntry;

  @NonNull
  public final ImageView liveDot;

  @NonNull
  public final ImageView playerFullScreenShare;

  @NonNull
  public final TextView playerLwLiveSubTitle;

  @NonNull
  public final ImageView playerLwLiveTagIcon;

  @NonNull
  public final LinearLayout playerLwTitleContainer;

  @NonNull
  public final TextView playerLwVideoTitle;

  /**
   * Holds the stub itself, not the layout it inflates. Once ViewStub.inflate() runs, the stub
   * removes itself from its parent, so this reference is no longer in the tree.
   */
  @NonNull
  public final ViewStub playerNavBarStub;

  /**
   * Same as playerNavBarStub: a stub reference that drops out of the hierarchy once inflated, with
   * its inflated content left unbound.
   */
  @NonNull
  public final ViewStub playerTitleAdLayoutVs;

  @NonNull
  public final RelativeLayout playerTitleBar;

  @NonNull
  public final LinearLayout playerTitleBarRightPart;

  @NonNull
  public final LinearLayout rightCenterContainer;

  @NonNull
  public final ImageView titleBarBackBtn;

  /**
   * Not found by id. bind assigns the cast root here, so this is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout titleBarRootContainer;

  @NonNull
  public final ImageView unicomIconFullscreen;

  @NonNull
  public final ImageView unicomIconInnerscreen;

  @NonNull
  public final RelativeLayout unicomKingCardLogoFullscreen;

  @NonNull
  public final RelativeLayout unicomKingCardLogoInnerscreen;

  /**
   * Private, so bind is the only way to build an instance, and every field comes from a successful
   * lookup or from the root cast.
   */
  private PlayerTitleControllerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CamerasHorizontalView camerasContainer,
      @NonNull FrameLayout camerasTouchContainer, @NonNull ImageView dlnaEntrance,
      @NonNull VipView fullEndVipIcon, @NonNull ImageView fullScreenSettingBtn,
      @NonNull VipView fullStartVipIcon, @NonNull LiveTagEntranceView fullTagEntrance,
      @NonNull ImageView iconDataEntry, @NonNull ImageView liveDot,
      @NonNull ImageView playerFullScreenShare, @NonNull TextView playerLwLiveSubTitle,
      @NonNull ImageView playerLwLiveTagIcon, @NonNull LinearLayout playerLwTitleContainer,
      @NonNull TextView playerLwVideoTitle, @NonNull ViewStub playerNavBarStub,
      @NonNull ViewStub playerTitleAdLayoutVs, @NonNull RelativeLayout playerTitleBar,
      @NonNull LinearLayout playerTitleBarRightPart, @NonNull LinearLayout rightCenterContainer,
      @NonNull ImageView titleBarBackBtn, @NonNull RelativeLayout titleBarRootContainer,
      @NonNull ImageView unicomIconFullscreen, @NonNull ImageView unicomIconInnerscreen,
      @NonNull RelativeLayout unicomKingCardLogoFullscreen,
      @NonNull RelativeLayout unicomKingCardLogoInnerscreen) {
    this.rootView = rootView;
    this.camerasContainer = camerasContainer;
    this.camerasTouchContainer = camerasTouchContainer;
    this.dlnaEntrance = dlnaEntrance;
    this.fullEndVipIcon = fullEndVipIcon;
    this.fullScreenSettingBtn = fullScreenSettingBtn;
    this.fullStartVipIcon = fullStartVipIcon;
    this.fullTagEntrance = fullTagEntrance;
    this.iconDataEntry = iconDataEntry;
    this.liveDot = liveDot;
    this.playerFullScreenShare = playerFullScreenShare;
    this.playerLwLiveSubTitle = playerLwLiveSubTitle;
    this.playerLwLiveTagIcon = playerLwLiveTagIcon;
    this.playerLwTitleContainer = playerLwTitleContainer;
    this.playerLwVideoTitle = playerLwVideoTitle;
    this.playerNavBarStub = playerNavBarStub;
    this.playerTitleAdLayoutVs = playerTitleAdLayoutVs;
    this.playerTitleBar = playerTitleBar;
    this.playerTitleBarRightPart = playerTitleBarRightPart;
    this.rightCenterContainer = rightCenterContainer;
    this.titleBarBackBtn = titleBarBackBtn;
    this.titleBarRootContainer = titleBarRootContainer;
    this.unicomIconFullscreen = unicomIconFullscreen;
    this.unicomIconInnerscreen = unicomIconInnerscreen;
    this.unicomKingCardLogoFullscreen = unicomKingCardLogoFullscreen;
    this.unicomKingCardLogoInnerscreen = unicomKingCardLogoInnerscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; the caller must add it to a parent.
   */
  @NonNull
  public static PlayerTitleControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTitleControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params that suit
    // the parent's type, while the flag below decides attachment.
    View root = inflater.inflate(R.layout.player_title_controller_layout, parent, false);
    // A parent is required when attachToParent is true; with a null parent this call fails with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree, such as a view inflated elsewhere. It uses only
   * lookups and casts and does not inflate or attach anything.
   */
  @NonNull
  public static PlayerTitleControllerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failing view. For example,
    // if cameras_container is found but cameras_touch_container is not, the block exits after the
    // second lookup with id set to cameras_touch_container. The remaining ids are never checked,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.cameras_container;
      // findViewById matches rootView itself or any descendant with this id. The generic result is
      // cast to the declared type on assignment, so a view of another class under this id throws
      // ClassCastException instead of returning null.
      CamerasHorizontalView camerasContainer = rootView.findViewById(id);
      if (camerasContainer == null) {
        break missingId;
      }

      id = R.id.cameras_touch_container;
      FrameLayout camerasTouchContainer = rootView.findViewById(id);
      if (camerasTouchContainer == null) {
        break missingId;
      }

      id = R.id.dlna_entrance;
      ImageView dlnaEntrance = rootView.findViewById(id);
      if (dlnaEntrance == null) {
        break missingId;
      }

      id = R.id.full_end_vip_icon;
      VipView fullEndVipIcon = rootView.findViewById(id);
      if (fullEndVipIcon == null) {
        break missingId;
      }

      id = R.id.full_screen_setting_btn;
      ImageView fullScreenSettingBtn = rootView.findViewById(id);
      if (fullScreenSettingBtn == null) {
        break missingId;
      }

      id = R.id.full_start_vip_icon;
      VipView fullStartVipIcon = rootView.findViewById(id);
      if (fullStartVipIcon == null) {
        break missingId;
      }

      id = R.id.full_tag_entrance;
      LiveTagEntranceView fullTagEntrance = rootView.findViewById(id);
      if (fullTagEntrance == null) {
        break missingId;
      }

      id = R.id.icon_data_entry;
      ImageView iconDataEntry = rootView.findViewById(id);
      if (iconDataEntry == null) {
        break missingId;
      }

      id = R.id.live_dot;
      ImageView liveDot = rootView.findViewById(id);
      if (liveDot == null) {
        break missingId;
      }

      id = R.id.player_full_screen_share;
      ImageView playerFullScreenShare = rootView.findViewById(id);
      if (playerFullScreenShare == null) {
        break missingId;
      }

      id = R.id.player_lw_live_sub_title;
      TextView playerLwLiveSubTitle = rootView.findViewById(id);
      if (playerLwLiveSubTitle == null) {
        break missingId;
      }

      id = R.id.player_lw_live_tag_icon;
      ImageView playerLwLiveTagIcon = rootView.findViewById(id);
      if (playerLwLiveTagIcon == null) {
        break missingId;
      }

      id = R.id.player_lw_title_container;
      LinearLayout playerLwTitleContainer = rootView.findViewById(id);
      if (playerLwTitleContainer == null) {
        break missingId;
      }

      id = R.id.player_lw_video_title;
      TextView playerLwVideoTitle = rootView.findViewById(id);
      if (playerLwVideoTitle == null) {
        break missingId;
      }

      id = R.id.player_nav_bar_stub;
      ViewStub playerNavBarStub = rootView.findViewById(id);
      if (playerNavBarStub == null) {
        break missingId;
      }

      id = R.id.player_title_ad_layout_vs;
      ViewStub playerTitleAdLayoutVs = rootView.findViewById(id);
      if (playerTitleAdLayoutVs == null) {
        break missingId;
      }

      id = R.id.player_title_bar;
      RelativeLayout playerTitleBar = rootView.findViewById(id);
      if (playerTitleBar == null) {
        break missingId;
      }

      id = R.id.player_title_bar_right_part;
      LinearLayout playerTitleBarRightPart = rootView.findViewById(id);
      if (playerTitleBarRightPart == null) {
        break missingId;
      }

      id = R.id.right_center_container;
      LinearLayout rightCenterContainer = rootView.findViewById(id);
      if (rightCenterContainer == null) {
        break missingId;
      }

      id = R.id.title_bar_back_btn;
      ImageView titleBarBackBtn = rootView.findViewById(id);
      if (titleBarBackBtn == null) {
        break missingId;
      }

      // Uses the root directly, with no id check. A root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout titleBarRootContainer = (RelativeLayout) rootView;

      id = R.id.unicom_icon_fullscreen;
      ImageView unicomIconFullscreen = rootView.findViewById(id);
      if (unicomIconFullscreen == null) {
        break missingId;
      }

      id = R.id.unicom_icon_innerscreen;
      ImageView unicomIconInnerscreen = rootView.findViewById(id);
      if (unicomIconInnerscreen == null) {
        break missingId;
      }

      id = R.id.unicom_king_card_logo_fullscreen;
      RelativeLayout unicomKingCardLogoFullscreen = rootView.findViewById(id);
      if (unicomKingCardLogoFullscreen == null) {
        break missingId;
      }

      id = R.id.unicom_king_card_logo_innerscreen;
      RelativeLayout unicomKingCardLogoInnerscreen = rootView.findViewById(id);
      if (unicomKingCardLogoInnerscreen == null) {
        break missingId;
      }

      // Reached only after all 24 id lookups succeed. The constructor takes them in the same order
      // the lookups ran, with the cast root first.
      return new PlayerTitleControllerLayoutBinding((RelativeLayout) rootView, camerasContainer,
          camerasTouchContainer, dlnaEntrance, fullEndVipIcon, fullScreenSettingBtn,
          fullStartVipIcon, fullTagEntrance, iconDataEntry, liveDot, playerFullScreenShare,
          playerLwLiveSubTitle, playerLwLiveTagIcon, playerLwTitleContainer, playerLwVideoTitle,
          playerNavBarStub, playerTitleAdLayoutVs, playerTitleBar, playerTitleBarRightPart,
          rightCenterContainer, titleBarBackBtn, titleBarRootContainer, unicomIconFullscreen,
          unicomIconInnerscreen, unicomKingCardLogoFullscreen, unicomKingCardLogoInnerscreen);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry, so
    // the exception message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

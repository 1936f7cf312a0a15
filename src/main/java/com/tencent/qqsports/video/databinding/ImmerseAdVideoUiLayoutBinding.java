/*
 * Wraps the views of the immerse_ad_video_ui_layout resource. inflate adds the layout's views
 * directly into a parent that the caller supplies. bind then searches that parent for seventeen
 * views by id and keeps typed references to them in public final fields. The parent itself becomes
 * the root that getRoot returns, so the binding describes views merged into an existing container
 * rather than a new child. bind checks the ids in a fixed order and stops at the first one it
 * cannot find. All fields are set once, in the private constructor.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.maincontrolbar.VideoProgressBarView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.BottomMaskImageView;

public final class ImmerseAdVideoUiLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adTypeLayout;

  @NonNull
  public final TextView adTypeLayoutFullscreen;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final RelativeLayout bottomContainerFullscreen;

  @NonNull
  public final BottomMaskImageView imgAvatar;

  @NonNull
  public final ImageView lwPlayPauseBtn;

  @NonNull
  public final ImageView more;

  @NonNull
  public final FrameLayout omInfoContainer;

  @NonNull
  public final RelativeLayout omInfoDirectContainer;

  @NonNull
  public final VideoProgressBarView playerSeekBar;

  @NonNull
  public final RelativeLayout playerSeekBarContainer;

  @NonNull
  public final TextView retLiveVideoBtn;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView txtStreamAdIcon;

  @NonNull
  public final TextView txtStreamAdIconFull;

  /**
   * Only stores references. Every null check happens in bind before this runs, so every field is
   * non-null once an instance exists.
   */
  private ImmerseAdVideoUiLayoutBinding(@NonNull View rootView, @NonNull TextView adTypeLayout,
      @NonNull TextView adTypeLayoutFullscreen, @NonNull ImageView backBtn,
      @NonNull LinearLayout bottomContainer, @NonNull RelativeLayout bottomContainerFullscreen,
      @NonNull BottomMaskImageView imgAvatar, @NonNull ImageView lwPlayPauseBtn,
      @NonNull ImageView more, @NonNull FrameLayout omInfoContainer,
      @NonNull RelativeLayout omInfoDirectContainer, @NonNull VideoProgressBarView playerSeekBar,
      @NonNull RelativeLayout playerSeekBarContainer, @NonNull TextView retLiveVideoBtn,
      @NonNull TextView tvAuthorName, @NonNull TextView tvContent,
      @NonNull TextView txtStreamAdIcon, @NonNull TextView txtStreamAdIconFull) {
    this.rootView = rootView;
    this.adTypeLayout = adTypeLayout;
    this.adTypeLayoutFullscreen = adTypeLayoutFullscreen;
    this.backBtn = backBtn;
    this.bottomContainer = bottomContainer;
    this.bottomContainerFullscreen = bottomContainerFullscreen;
    this.imgAvatar = imgAvatar;
    this.lwPlayPauseBtn = lwPlayPauseBtn;
    this.more = more;
    this.omInfoContainer = omInfoContainer;
    this.omInfoDirectContainer = omInfoDirectContainer;
    this.playerSeekBar = playerSeekBar;
    this.playerSeekBarContainer = playerSeekBarContainer;
    this.retLiveVideoBtn = retLiveVideoBtn;
    this.tvAuthorName = tvAuthorName;
    this.tvContent = tvContent;
    this.txtStreamAdIcon = txtStreamAdIcon;
    this.txtStreamAdIconFull = txtStreamAdIconFull;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent choice here: the parent is required, and the layout is always
   * attached to it.
   */
  @NonNull
  public static ImmerseAdVideoUiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views are added into it and it becomes the
    // binding root; without it there would be nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to a non-null root. The
    // returned view is therefore ignored, and the lookups run on parent.
    inflater.inflate(R.layout.immerse_ad_video_ui_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ImmerseAdVideoUiLayoutBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup fails it still holds the id of the
    // missing view.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor; leaving the
    // block is the only path to the throw below. For example, if ad_type_layout and
    // ad_type_layout_fullscreen resolve but back_btn does not, id holds R.id.back_btn, the later
    // ids are never checked, and the message names back_btn.
    missingId: {
      id = R.id.ad_type_layout;
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type on assignment, so a view of another class under this id fails with ClassCastException
      // rather than the missing-view error.
      TextView adTypeLayout = rootView.findViewById(id);
      if (adTypeLayout == null) {
        break missingId;
      }

      id = R.id.ad_type_layout_fullscreen;
      TextView adTypeLayoutFullscreen = rootView.findViewById(id);
      if (adTypeLayoutFullscreen == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container_fullscreen;
      RelativeLayout bottomContainerFullscreen = rootView.findViewById(id);
      if (bottomContainerFullscreen == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      BottomMaskImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.lw_play_pause_btn;
      ImageView lwPlayPauseBtn = rootView.findViewById(id);
      if (lwPlayPauseBtn == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.om_info_container;
      FrameLayout omInfoContainer = rootView.findViewById(id);
      if (omInfoContainer == null) {
        break missingId;
      }

      id = R.id.om_info_direct_container;
      RelativeLayout omInfoDirectContainer = rootView.findViewById(id);
      if (omInfoDirectContainer == null) {
        break missingId;
      }

      id = R.id.player_seek_bar;
      VideoProgressBarView playerSeekBar = rootView.findViewById(id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.player_seek_bar_container;
      RelativeLayout playerSeekBarContainer = rootView.findViewById(id);
      if (playerSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.ret_live_video_btn;
      TextView retLiveVideoBtn = rootView.findViewById(id);
      if (retLiveVideoBtn == null) {
        break missingId;
      }

      id = R.id.tv_author_name;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.txt_streamAd_icon;
      TextView txtStreamAdIcon = rootView.findViewById(id);
      if (txtStreamAdIcon == null) {
        break missingId;
      }

      id = R.id.txt_streamAd_icon_full;
      TextView txtStreamAdIconFull = rootView.findViewById(id);
      if (txtStreamAdIconFull == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; rootView is stored without a cast.
      return new ImmerseAdVideoUiLayoutBinding(rootView, adTypeLayout, adTypeLayoutFullscreen,
          backBtn, bottomContainer, bottomContainerFullscreen, imgAvatar, lwPlayPauseBtn, more,
          omInfoContainer, omInfoDirectContainer, playerSeekBar, playerSeekBarContainer,
          retLiveVideoBtn, tvAuthorName, tvContent, txtStreamAdIcon, txtStreamAdIconFull);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers always get either a complete binding or this exception, never a null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps player_landscape_more_layout in a typed holder for its FrameLayout root and the seven
 * children with ids live_dot, player_lw_live_tag_icon, player_lw_video_title,
 * player_moremode_shadow_view, right_container, title_container and vip_icon. Both inflate
 * overloads end in bind, which can also take an already inflated root. bind takes
 * landscapeMoreContainer from the root itself, then looks the others up by id in field order. It
 * throws a NullPointerException naming the first missing id, so a returned holder has every field
 * set.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.codec.biz.ShadowBorderView;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class PlayerLandscapeMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, obtained by cast rather than by an id.
   */
  @NonNull
  public final FrameLayout landscapeMoreContainer;

  @NonNull
  public final ImageView liveDot;

  @NonNull
  public final ImageView playerLwLiveTagIcon;

  @NonNull
  public final TextView playerLwVideoTitle;

  @NonNull
  public final ShadowBorderView playerMoremodeShadowView;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final VipView vipIcon;

  private PlayerLandscapeMoreLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout landscapeMoreContainer, @NonNull ImageView liveDot,
      @NonNull ImageView playerLwLiveTagIcon, @NonNull TextView playerLwVideoTitle,
      @NonNull ShadowBorderView playerMoremodeShadowView, @NonNull FrameLayout rightContainer,
      @NonNull LinearLayout titleContainer, @NonNull VipView vipIcon) {
    this.rootView = rootView;
    this.landscapeMoreContainer = landscapeMoreContainer;
    this.liveDot = liveDot;
    this.playerLwLiveTagIcon = playerLwLiveTagIcon;
    this.playerLwVideoTitle = playerLwVideoTitle;
    this.playerMoremodeShadowView = playerMoremodeShadowView;
    this.rightContainer = rightContainer;
    this.titleContainer = titleContainer;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLandscapeMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLandscapeMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToParent true with a null parent makes
    // addView fail.
    View root = inflater.inflate(R.layout.player_landscape_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLandscapeMoreLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any id is checked.
      FrameLayout landscapeMoreContainer = (FrameLayout) rootView;

      // Each step sets id before its lookup so the exception below can report which view was
      // missing.
      id = R.id.live_dot;
      ImageView liveDot = rootView.findViewById(id);
      if (liveDot == null) {
        break missingId;
      }

      id = R.id.player_lw_live_tag_icon;
      ImageView playerLwLiveTagIcon = rootView.findViewById(id);
      if (playerLwLiveTagIcon == null) {
        break missingId;
      }

      id = R.id.player_lw_video_title;
      TextView playerLwVideoTitle = rootView.findViewById(id);
      if (playerLwVideoTitle == null) {
        break missingId;
      }

      // The assignment checks the field type: if player_moremode_shadow_view is some other view
      // class, this line throws ClassCastException rather than reporting a missing id.
      id = R.id.player_moremode_shadow_view;
      ShadowBorderView playerMoremodeShadowView = rootView.findViewById(id);
      if (playerMoremodeShadowView == null) {
        break missingId;
      }

      id = R.id.right_container;
      FrameLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      VipView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // landscapeMoreContainer and the cast root are the same object passed twice.
      return new PlayerLandscapeMoreLayoutBinding((FrameLayout) rootView, landscapeMoreContainer,
          liveDot, playerLwLiveTagIcon, playerLwVideoTitle, playerMoremodeShadowView, rightContainer,
          titleContainer, vipIcon);
    }
    // For example, with vip_icon absent but all earlier ids present, the message ends with the
    // resource name of vip_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

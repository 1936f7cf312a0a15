/*
 * Binds the multi-camera controller layout so callers reach its fifteen child views through typed
 * final fields instead of repeated findViewById calls. Both inflate overloads end in bind, and
 * bind is the only place that looks views up and checks them. The private constructor only stores
 * what bind found. A built binding never changes, and it fails fast: if any required view is
 * absent, bind throws rather than returning a partly filled object.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.components.shadow.ShadowBorderView;
import com.tencent.qqsports.player.module.multicamera.small.SmallPlayerControllerLayer;
import com.tencent.qqsports.video.R;

/**
 * The root is private and reached only through getRoot, while the children are public final
 * fields. All references are fixed once the constructor runs, so a holder can read them from any
 * later point without re-querying the tree.
 */
public final class PlayerCameraCtrControllerLayoutBinding implements ViewBinding {
  /**
   * Always the view that bind received, cast to FrameLayout, so the root of the inflated layout
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backToMainBtn;

  @NonNull
  public final ImageView leftDanmakuIcon;

  @NonNull
  public final ImageView leftFullIcon;

  @NonNull
  public final View leftGradientView;

  @NonNull
  public final FrameLayout leftMuteContainer;

  @NonNull
  public final RelativeLayout leftPlayerControllerContainer;

  @NonNull
  public final LottieAnimationView leftPlayingLottie;

  @NonNull
  public final ImageView leftSoundIcon;

  /**
   * Holds the stub itself, not the view it produces. ViewStub.inflate returns the new view, and
   * callers who need that view must keep the returned value, because this field keeps pointing at
   * the stub.
   */
  @NonNull
  public final ViewStub playerNavBarStub;

  @NonNull
  public final FrameLayout rightMuteContainer;

  @NonNull
  public final RelativeLayout rightPlayerControllerContainer;

  @NonNull
  public final LottieAnimationView rightPlayingLottie;

  @NonNull
  public final ImageView rightSoundIcon;

  @NonNull
  public final ShadowBorderView shadowBorderView;

  @NonNull
  public final SmallPlayerControllerLayer smallCtrLayer;

  /**
   * Private, so instances come only from bind, and every one of them has passed all fifteen null
   * checks.
   */
  private PlayerCameraCtrControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backToMainBtn, @NonNull ImageView leftDanmakuIcon,
      @NonNull ImageView leftFullIcon, @NonNull View leftGradientView,
      @NonNull FrameLayout leftMuteContainer,
      @NonNull RelativeLayout leftPlayerControllerContainer,
      @NonNull LottieAnimationView leftPlayingLottie, @NonNull ImageView leftSoundIcon,
      @NonNull ViewStub playerNavBarStub, @NonNull FrameLayout rightMuteContainer,
      @NonNull RelativeLayout rightPlayerControllerContainer,
      @NonNull LottieAnimationView rightPlayingLottie, @NonNull ImageView rightSoundIcon,
      @NonNull ShadowBorderView shadowBorderView, @NonNull SmallPlayerControllerLayer smallCtrLayer) {
    this.rootView = rootView;
    this.backToMainBtn = backToMainBtn;
    this.leftDanmakuIcon = leftDanmakuIcon;
    this.leftFullIcon = leftFullIcon;
    this.leftGradientView = leftGradientView;
    this.leftMuteContainer = leftMuteContainer;
    this.leftPlayerControllerContainer = leftPlayerControllerContainer;
    this.leftPlayingLottie = leftPlayingLottie;
    this.leftSoundIcon = leftSoundIcon;
    this.playerNavBarStub = playerNavBarStub;
    this.rightMuteContainer = rightMuteContainer;
    this.rightPlayerControllerContainer = rightPlayerControllerContainer;
    this.rightPlayingLottie = rightPlayingLottie;
    this.rightSoundIcon = rightSoundIcon;
    this.shadowBorderView = shadowBorderView;
    this.smallCtrLayer = smallCtrLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static PlayerCameraCtrControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater has no parent to build layout params from and the
    // root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerCameraCtrControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params, with attachToRoot false. With
    // true, LayoutInflater would return the parent instead of the inflated root, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.player_camera_ctr_controller_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerCameraCtrControllerLayoutBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so that after a break the code below knows which view was
    // missing.
    int id;
    // A labeled block used as an early exit. The success path returns from inside it, and any
    // break skips the constructor and falls through to the throw.
    missingId: {
      id = R.id.back_to_main_btn;
      LinearLayout backToMainBtn = rootView.findViewById(id);
      if (backToMainBtn == null) {
        break missingId;
      }

      id = R.id.left_danmaku_icon;
      ImageView leftDanmakuIcon = rootView.findViewById(id);
      if (leftDanmakuIcon == null) {
        break missingId;
      }

      id = R.id.left_full_icon;
      ImageView leftFullIcon = rootView.findViewById(id);
      if (leftFullIcon == null) {
        break missingId;
      }

      id = R.id.left_gradient_view;
      View leftGradientView = rootView.findViewById(id);
      if (leftGradientView == null) {
        break missingId;
      }

      id = R.id.left_mute_container;
      FrameLayout leftMuteContainer = rootView.findViewById(id);
      if (leftMuteContainer == null) {
        break missingId;
      }

      id = R.id.left_player_controller_container;
      RelativeLayout leftPlayerControllerContainer = rootView.findViewById(id);
      if (leftPlayerControllerContainer == null) {
        break missingId;
      }

      id = R.id.left_playing_lottie;
      LottieAnimationView leftPlayingLottie = rootView.findViewById(id);
      if (leftPlayingLottie == null) {
        break missingId;
      }

      id = R.id.left_sound_icon;
      ImageView leftSoundIcon = rootView.findViewById(id);
      if (leftSoundIcon == null) {
        break missingId;
      }

      // If the stub in this tree has already been inflated, it has removed itself from the
      // hierarchy, so binding such a tree again will normally stop at this lookup.
      id = R.id.player_nav_bar_stub;
      ViewStub playerNavBarStub = rootView.findViewById(id);
      if (playerNavBarStub == null) {
        break missingId;
      }

      id = R.id.right_mute_container;
      FrameLayout rightMuteContainer = rootView.findViewById(id);
      if (rightMuteContainer == null) {
        break missingId;
      }

      id = R.id.right_player_controller_container;
      RelativeLayout rightPlayerControllerContainer = rootView.findViewById(id);
      if (rightPlayerControllerContainer == null) {
        break missingId;
      }

      id = R.id.right_playing_lottie;
      LottieAnimationView rightPlayingLottie = rootView.findViewById(id);
      if (rightPlayingLottie == null) {
        break missingId;
      }

      id = R.id.right_sound_icon;
      ImageView rightSoundIcon = rootView.findViewById(id);
      if (rightSoundIcon == null) {
        break missingId;
      }

      id = R.id.shadow_border_view;
      ShadowBorderView shadowBorderView = rootView.findViewById(id);
      if (shadowBorderView == null) {
        break missingId;
      }

      id = R.id.small_ctr_layer;
      SmallPlayerControllerLayer smallCtrLayer = rootView.findViewById(id);
      if (smallCtrLayer == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a FrameLayout, even when
      // every child was found.
      return new PlayerCameraCtrControllerLayoutBinding((FrameLayout) rootView, backToMainBtn,
          leftDanmakuIcon, leftFullIcon, leftGradientView, leftMuteContainer,
          leftPlayerControllerContainer, leftPlayingLottie, leftSoundIcon, playerNavBarStub,
          rightMuteContainer, rightPlayerControllerContainer, rightPlayingLottie, rightSoundIcon,
          shadowBorderView, smallCtrLayer);
    }
    // Checks run in declaration order, so only the first missing view is reported. For example, if
    // left_full_icon is absent, id still holds R.id.left_full_icon, and the message ends with that
    // resource's package:id/left_full_icon name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the notification_live_bg_play_small layout into fifteen public final fields: a FrameLayout
 * root holding two groups of views whose names begin with nonVs and vs. The inflate overloads
 * create the tree and pass its root to bind. bind requires all fifteen ids to resolve, the five
 * nonVs views first and then the ten vs views. A binding therefore always holds both groups
 * together; this class sets no visibility or content, leaving that to the caller. The fields are
 * assigned once in the constructor.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

/**
 * {@link ViewBinding} for {@link R.layout#notification_live_bg_play_small}
 * @see NotificationLiveBgPlaySmallBinding#inflate
 * @see NotificationLiveBgPlaySmallBinding#bind
 */
public final class NotificationLiveBgPlaySmallBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; bind casts the given root to this type, so a root of
   * another class cannot be bound.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Container of the nonVs group; the other nonVs fields are looked up from the root, not from
   * this view.
   */
  @NonNull
  public final RelativeLayout nonVsContainer;

  @NonNull
  public final ImageView nonVsLiveIv;

  @NonNull
  public final ImageView nonVsPlayBtn;

  @NonNull
  public final TextView nonVsPlayTipsTv;

  @NonNull
  public final TextView nonVsTitleTv;

  /**
   * This and vsMiddleContainer are RelativeLayouts found by separate ids; bind does not check that
   * one contains the other.
   */
  @NonNull
  public final RelativeLayout vsContainer;

  @NonNull
  public final ImageView vsLeftTeamLogoIv;

  @NonNull
  public final TextView vsLeftTeamNameTv;

  @NonNull
  public final TextView vsLeftTeamScoreTv;

  @NonNull
  public final RelativeLayout vsMiddleContainer;

  @NonNull
  public final ImageView vsPlayBtn;

  @NonNull
  public final TextView vsPlayTipsTv;

  @NonNull
  public final ImageView vsRightTeamLogoIv;

  @NonNull
  public final TextView vsRightTeamNameTv;

  @NonNull
  public final TextView vsRightTeamScoreTv;

  private NotificationLiveBgPlaySmallBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout nonVsContainer, @NonNull ImageView nonVsLiveIv,
      @NonNull ImageView nonVsPlayBtn, @NonNull TextView nonVsPlayTipsTv,
      @NonNull TextView nonVsTitleTv, @NonNull RelativeLayout vsContainer,
      @NonNull ImageView vsLeftTeamLogoIv, @NonNull TextView vsLeftTeamNameTv,
      @NonNull TextView vsLeftTeamScoreTv, @NonNull RelativeLayout vsMiddleContainer,
      @NonNull ImageView vsPlayBtn, @NonNull TextView vsPlayTipsTv,
      @NonNull ImageView vsRightTeamLogoIv, @NonNull TextView vsRightTeamNameTv,
      @NonNull TextView vsRightTeamScoreTv) {
    this.rootView = rootView;
    this.nonVsContainer = nonVsContainer;
    this.nonVsLiveIv = nonVsLiveIv;
    this.nonVsPlayBtn = nonVsPlayBtn;
    this.nonVsPlayTipsTv = nonVsPlayTipsTv;
    this.nonVsTitleTv = nonVsTitleTv;
    this.vsContainer = vsContainer;
    this.vsLeftTeamLogoIv = vsLeftTeamLogoIv;
    this.vsLeftTeamNameTv = vsLeftTeamNameTv;
    this.vsLeftTeamScoreTv = vsLeftTeamScoreTv;
    this.vsMiddleContainer = vsMiddleContainer;
    this.vsPlayBtn = vsPlayBtn;
    this.vsPlayTipsTv = vsPlayTipsTv;
    this.vsRightTeamLogoIv = vsRightTeamLogoIv;
    this.vsRightTeamNameTv = vsRightTeamNameTv;
    this.vsRightTeamScoreTv = vsRightTeamScoreTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLiveBgPlaySmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent; its XML layout attributes are dropped because no parent gave
    // them a params type.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLiveBgPlaySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind must
    // receive. Returning the parent would make every lookup and the FrameLayout cast target the
    // wrong view.
    View root = inflater.inflate(R.layout.notification_live_bg_play_small, parent, false);
    // A true flag needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLiveBgPlaySmallBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each lookup overwrites id before testing the result, so on a break id names exactly the view
    // that failed; later ids are never tried.
    missingId: {
      id = R.id.nonVsContainer;
      RelativeLayout nonVsContainer = rootView.findViewById(id);
      if (nonVsContainer == null) {
        break missingId;
      }

      id = R.id.nonVsLiveIv;
      ImageView nonVsLiveIv = rootView.findViewById(id);
      if (nonVsLiveIv == null) {
        break missingId;
      }

      id = R.id.nonVsPlayBtn;
      ImageView nonVsPlayBtn = rootView.findViewById(id);
      if (nonVsPlayBtn == null) {
        break missingId;
      }

      id = R.id.nonVsPlayTipsTv;
      TextView nonVsPlayTipsTv = rootView.findViewById(id);
      if (nonVsPlayTipsTv == null) {
        break missingId;
      }

      id = R.id.nonVsTitleTv;
      TextView nonVsTitleTv = rootView.findViewById(id);
      if (nonVsTitleTv == null) {
        break missingId;
      }

      // The vs group starts here; a tree with only the nonVs group passes five checks and stops at
      // vsContainer.
      id = R.id.vsContainer;
      RelativeLayout vsContainer = rootView.findViewById(id);
      if (vsContainer == null) {
        break missingId;
      }

      id = R.id.vsLeftTeamLogoIv;
      ImageView vsLeftTeamLogoIv = rootView.findViewById(id);
      if (vsLeftTeamLogoIv == null) {
        break missingId;
      }

      id = R.id.vsLeftTeamNameTv;
      TextView vsLeftTeamNameTv = rootView.findViewById(id);
      if (vsLeftTeamNameTv == null) {
        break missingId;
      }

      id = R.id.vsLeftTeamScoreTv;
      TextView vsLeftTeamScoreTv = rootView.findViewById(id);
      if (vsLeftTeamScoreTv == null) {
        break missingId;
      }

      id = R.id.vsMiddleContainer;
      RelativeLayout vsMiddleContainer = rootView.findViewById(id);
      if (vsMiddleContainer == null) {
        break missingId;
      }

      id = R.id.vsPlayBtn;
      ImageView vsPlayBtn = rootView.findViewById(id);
      if (vsPlayBtn == null) {
        break missingId;
      }

      id = R.id.vsPlayTipsTv;
      TextView vsPlayTipsTv = rootView.findViewById(id);
      if (vsPlayTipsTv == null) {
        break missingId;
      }

      id = R.id.vsRightTeamLogoIv;
      ImageView vsRightTeamLogoIv = rootView.findViewById(id);
      if (vsRightTeamLogoIv == null) {
        break missingId;
      }

      id = R.id.vsRightTeamNameTv;
      TextView vsRightTeamNameTv = rootView.findViewById(id);
      if (vsRightTeamNameTv == null) {
        break missingId;
      }

      id = R.id.vsRightTeamScoreTv;
      TextView vsRightTeamScoreTv = rootView.findViewById(id);
      if (vsRightTeamScoreTv == null) {
        break missingId;
      }

      // All fifteen lookups have succeeded here, so every argument is non-null; only the root cast
      // can still fail.
      return new NotificationLiveBgPlaySmallBinding((FrameLayout) rootView, nonVsContainer,
          nonVsLiveIv, nonVsPlayBtn, nonVsPlayTipsTv, nonVsTitleTv, vsContainer, vsLeftTeamLogoIv,
          vsLeftTeamNameTv, vsLeftTeamScoreTv, vsMiddleContainer, vsPlayBtn, vsPlayTipsTv,
          vsRightTeamLogoIv, vsRightTeamNameTv, vsRightTeamScoreTv);
    }
    // Example: with vsPlayTipsTv missing, eleven views are found first, the twelfth lookup breaks,
    // and the message ends with the resource name of vsPlayTipsTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

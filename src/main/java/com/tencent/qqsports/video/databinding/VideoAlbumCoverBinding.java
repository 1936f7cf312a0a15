/*
 * Binds a player cover layout made of twelve views: a cover image, play and fullscreen controls,
 * hint texts and a button group, a back button, a mask view, a loading container and two
 * ViewStubs. inflate has no standalone root. It adds the layout's contents straight into a
 * required parent and binds against that parent, so getRoot returns the caller's container. bind
 * looks up the twelve views by id in a fixed order and throws on the first one that is absent.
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
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class VideoAlbumCoverBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; through inflate this is the caller's parent, so it is
   * typed only as View.
   */
  @NonNull
  private final View rootView;

  /**
   * A ViewStub removes itself from the hierarchy once inflated, so after that this field no longer
   * points at a live child; keep the view its inflate() returns instead.
   */
  @NonNull
  public final ViewStub adLoadingVs;

  @NonNull
  public final TextView backLiveBtn;

  @NonNull
  public final RelativeLayout controllerContainer;

  @NonNull
  public final ImageView controllerFullscreen;

  @NonNull
  public final View coverMaskView;

  @NonNull
  public final FrameLayout loadingContainerVg;

  @NonNull
  public final ViewStub lottieLoadingVs;

  @NonNull
  public final TextView playFreeMobHint;

  @NonNull
  public final TextView playHintBtn;

  @NonNull
  public final LinearLayout playHintBtnGroup;

  /**
   * If this id resolves to a view of another class, the assignment in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RecyclingImageView videoCover;

  @NonNull
  public final ImageView videoPlay;

  private VideoAlbumCoverBinding(@NonNull View rootView, @NonNull ViewStub adLoadingVs,
      @NonNull TextView backLiveBtn, @NonNull RelativeLayout controllerContainer,
      @NonNull ImageView controllerFullscreen, @NonNull View coverMaskView,
      @NonNull FrameLayout loadingContainerVg, @NonNull ViewStub lottieLoadingVs,
      @NonNull TextView playFreeMobHint, @NonNull TextView playHintBtn,
      @NonNull LinearLayout playHintBtnGroup, @NonNull RecyclingImageView videoCover,
      @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.adLoadingVs = adLoadingVs;
    this.backLiveBtn = backLiveBtn;
    this.controllerContainer = controllerContainer;
    this.controllerFullscreen = controllerFullscreen;
    this.coverMaskView = coverMaskView;
    this.loadingContainerVg = loadingContainerVg;
    this.lottieLoadingVs = lottieLoadingVs;
    this.playFreeMobHint = playFreeMobHint;
    this.playHintBtn = playHintBtn;
    this.playHintBtnGroup = playHintBtnGroup;
    this.videoCover = videoCover;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required and checked up front because this layout can only be inflated into it,
   * never created on its own.
   */
  @NonNull
  public static VideoAlbumCoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. Its return value is ignored because bind
    // searches parent for the children.
    inflater.inflate(R.layout.video_album_cover, parent);
    return bind(parent);
  }

  @NonNull
  public static VideoAlbumCoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this labeled block, past the constructor, to the throw
    // below, with id still holding the id just tried. Example: if back_live_btn is absent, id was
    // set to R.id.back_live_btn before findViewById returned null, so that name is reported and
    // the ten later ids are never tried.
    missingId: {
      id = R.id.ad_loading_vs;
      ViewStub adLoadingVs = rootView.findViewById(id);
      if (adLoadingVs == null) {
        break missingId;
      }

      id = R.id.back_live_btn;
      TextView backLiveBtn = rootView.findViewById(id);
      if (backLiveBtn == null) {
        break missingId;
      }

      id = R.id.controller_container;
      RelativeLayout controllerContainer = rootView.findViewById(id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.controller_fullscreen;
      ImageView controllerFullscreen = rootView.findViewById(id);
      if (controllerFullscreen == null) {
        break missingId;
      }

      id = R.id.cover_mask_view;
      View coverMaskView = rootView.findViewById(id);
      if (coverMaskView == null) {
        break missingId;
      }

      id = R.id.loading_container_vg;
      FrameLayout loadingContainerVg = rootView.findViewById(id);
      if (loadingContainerVg == null) {
        break missingId;
      }

      id = R.id.lottie_loading_vs;
      ViewStub lottieLoadingVs = rootView.findViewById(id);
      if (lottieLoadingVs == null) {
        break missingId;
      }

      id = R.id.play_free_mob_hint;
      TextView playFreeMobHint = rootView.findViewById(id);
      if (playFreeMobHint == null) {
        break missingId;
      }

      id = R.id.play_hint_btn;
      TextView playHintBtn = rootView.findViewById(id);
      if (playHintBtn == null) {
        break missingId;
      }

      id = R.id.play_hint_btn_group;
      LinearLayout playHintBtnGroup = rootView.findViewById(id);
      if (playHintBtnGroup == null) {
        break missingId;
      }

      id = R.id.video_cover;
      RecyclingImageView videoCover = rootView.findViewById(id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = rootView.findViewById(id);
      if (videoPlay == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the view passed in is stored as
      // the root as-is.
      return new VideoAlbumCoverBinding(rootView, adLoadingVs, backLiveBtn, controllerContainer,
          controllerFullscreen, coverMaskView, loadingContainerVg, lottieLoadingVs, playFreeMobHint,
          playHintBtn, playHintBtnGroup, videoCover, videoPlay);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

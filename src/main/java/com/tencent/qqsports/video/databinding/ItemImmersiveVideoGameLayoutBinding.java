/*
 * Binds the game item layout of the immersive video feed: a RelativeLayout root holding a game
 * image, a tag container and title, subtitle and download text views. Callers either inflate the
 * layout, optionally attaching it to a parent, or pass an existing root to bind. bind looks up
 * each view in turn and returns one object holding them all. The root must be a RelativeLayout,
 * and all five child views must be present or binding fails.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

@SuppressWarnings({"all"})
public final class ItemImmersiveVideoGameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclingImageView gameImg;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemImmersiveVideoGameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclingImageView gameImg, @NonNull LinearLayout tagContainer,
      @NonNull TextView tvDownload, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.gameImg = gameImg;
    this.tagContainer = tagContainer;
    this.tvDownload = tvDownload;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImmersiveVideoGameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent, so the root receives no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImmersiveVideoGameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout parameters,
    // and attaching by hand below means bind always receives the inflated layout root rather than
    // the parent. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_immersive_video_game_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImmersiveVideoGameLayoutBinding bind(@NonNull View rootView) {
    // id always tracks the view being looked up, so after a break it names the first missing view;
    // for example, a missing tv_download leaves id at R.id.tv_download for the message.
    int id;
    missingId: {
      id = R.id.game_img;
      RecyclingImageView gameImg = rootView.findViewById(id);
      if (gameImg == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = rootView.findViewById(id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemImmersiveVideoGameLayoutBinding((RelativeLayout) rootView, gameImg,
          tagContainer, tvDownload, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

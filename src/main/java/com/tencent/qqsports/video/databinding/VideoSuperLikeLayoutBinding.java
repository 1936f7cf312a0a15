/*
 * Binds a like-count layout: a RelativeLayout root holding a combo container, a combo level image
 * and a SuperLikeNumView. bind looks up the three children in order and reports the first one
 * missing. It returns a binding in which videoLikeLayout and the root are the same view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.immersive.SuperLikeNumView;
import com.tencent.qqsports.video.R;

public final class VideoSuperLikeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout comboContainer;

  @NonNull
  public final ImageView imgComboLevel;

  @NonNull
  public final SuperLikeNumView likeNumView;

  /**
   * Alias of the root, not a separate child.
   */
  @NonNull
  public final RelativeLayout videoLikeLayout;

  private VideoSuperLikeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout comboContainer, @NonNull ImageView imgComboLevel,
      @NonNull SuperLikeNumView likeNumView, @NonNull RelativeLayout videoLikeLayout) {
    this.rootView = rootView;
    this.comboContainer = comboContainer;
    this.imgComboLevel = imgComboLevel;
    this.likeNumView = likeNumView;
    this.videoLikeLayout = videoLikeLayout;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSuperLikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSuperLikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent only for layout params; attaching is left to the branch
    // below.
    View root = inflater.inflate(R.layout.video_super_like_layout, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSuperLikeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // The lookups run combo_container, img_combo_level, then like_num_view. If the last two are
    // both absent, only img_combo_level is named, because the break leaves at the first null.
    missingId: {
      id = R.id.combo_container;
      LinearLayout comboContainer = rootView.findViewById(id);
      if (comboContainer == null) {
        break missingId;
      }

      id = R.id.img_combo_level;
      ImageView imgComboLevel = rootView.findViewById(id);
      if (imgComboLevel == null) {
        break missingId;
      }

      id = R.id.like_num_view;
      // A view with this id that is not a SuperLikeNumView throws ClassCastException on assignment
      // instead of the missing-view error.
      SuperLikeNumView likeNumView = rootView.findViewById(id);
      if (likeNumView == null) {
        break missingId;
      }

      // Cast after all lookups succeed, so a ClassCastException here means every child was found
      // but the root has the wrong class.
      RelativeLayout videoLikeLayout = (RelativeLayout) rootView;

      return new VideoSuperLikeLayoutBinding((RelativeLayout) rootView, comboContainer,
          imgComboLevel, likeNumView, videoLikeLayout);
    }
    // Converts the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the views of a combo prop display: a background image, the user's avatar and name, the
 * prop icon, count and progress views, a content text, and the ConstraintLayout helpers barrier
 * and two spaces. The inflate overloads inflate the layout and pass its root to bind, which
 * resolves all ten children by ID in field order and returns a holder only if each one is present.
 * Because barrier and both spaces are required too, removing a helper from the layout makes bind
 * throw, just as removing a visible view would.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.view.PropNumView;
import com.tencent.qqsports.player.business.prop.view.PropProgressView;
import com.tencent.qqsports.video.R;

public final class ComboPropLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a constraint helper view, so it sits in the view tree and is found by ID like the
   * visible views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RecyclingImageView propIcon;

  @NonNull
  public final PropNumView propNum;

  @NonNull
  public final PropProgressView propProgress;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceRight;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final RecyclingImageView userImg;

  private ComboPropLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView content, @NonNull ImageView ivBackground,
      @NonNull RecyclingImageView propIcon, @NonNull PropNumView propNum,
      @NonNull PropProgressView propProgress, @NonNull Space space, @NonNull Space spaceRight,
      @NonNull TextView tvUserName, @NonNull RecyclingImageView userImg) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.content = content;
    this.ivBackground = ivBackground;
    this.propIcon = propIcon;
    this.propNum = propNum;
    this.propProgress = propProgress;
    this.space = space;
    this.spaceRight = spaceRight;
    this.tvUserName = tvUserName;
    this.userImg = userImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboPropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboPropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root ConstraintLayout params from parent and
    // keeps it detached until the branch below.
    View root = inflater.inflate(R.layout.combo_prop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboPropLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // With ten lookups in sequence, the reported ID is whichever listed view is missing first; for
    // a layout lacking only prop_progress and user_img, the message names prop_progress.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.prop_icon;
      // The views under prop_icon and user_img must be RecyclingImageView instances, and prop_num
      // and prop_progress must match their declared types, or the assignment throws
      // ClassCastException.
      RecyclingImageView propIcon = rootView.findViewById(id);
      if (propIcon == null) {
        break missingId;
      }

      id = R.id.prop_num;
      PropNumView propNum = rootView.findViewById(id);
      if (propNum == null) {
        break missingId;
      }

      id = R.id.prop_progress;
      PropProgressView propProgress = rootView.findViewById(id);
      if (propProgress == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_right;
      Space spaceRight = rootView.findViewById(id);
      if (spaceRight == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_img;
      RecyclingImageView userImg = rootView.findViewById(id);
      if (userImg == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException after
      // every child was found.
      return new ComboPropLayoutBinding((ConstraintLayout) rootView, barrier, content, ivBackground,
          propIcon, propNum, propProgress, space, spaceRight, tvUserName, userImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds twelve views of a layout that is inflated directly into a caller's parent, keeping that
 * parent as the root. inflate rejects a null parent, inflates into it and calls bind on the
 * parent, so every lookup searches the parent's whole subtree rather than a separate root. bind
 * reads the IDs in a fixed sequence, keeps each result in a local, and builds the binding only
 * after all twelve resolve; otherwise it throws naming the first unresolved ID.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;

/** Generated Binding class for layout timeout_wall_match_vs_layout. */
public final class TimeoutWallMatchVsLayoutBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate it is the parent passed in, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flMiddle;

  @NonNull
  public final ImageView ivMiddleTimeLine;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final TextView leftScoreView;

  @NonNull
  public final RecyclingImageView leftTeamIconView;

  @NonNull
  public final TextView leftTeamNameView;

  @NonNull
  public final FrameLayout middleContainer;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final TextView rightScoreView;

  @NonNull
  public final RecyclingImageView rightTeamIconView;

  @NonNull
  public final TextView rightTeamNameView;

  @NonNull
  public final TextView vsMatchDateView;

  /**
   * Private so that instances come only from bind, which ensures each argument is non-null.
   */
  private TimeoutWallMatchVsLayoutBinding(@NonNull View rootView, @NonNull FrameLayout flMiddle,
      @NonNull ImageView ivMiddleTimeLine, @NonNull LinearLayout leftContainer,
      @NonNull TextView leftScoreView, @NonNull RecyclingImageView leftTeamIconView,
      @NonNull TextView leftTeamNameView, @NonNull FrameLayout middleContainer,
      @NonNull LinearLayout rightContainer, @NonNull TextView rightScoreView,
      @NonNull RecyclingImageView rightTeamIconView, @NonNull TextView rightTeamNameView,
      @NonNull TextView vsMatchDateView) {
    this.rootView = rootView;
    this.flMiddle = flMiddle;
    this.ivMiddleTimeLine = ivMiddleTimeLine;
    this.leftContainer = leftContainer;
    this.leftScoreView = leftScoreView;
    this.leftTeamIconView = leftTeamIconView;
    this.leftTeamNameView = leftTeamNameView;
    this.middleContainer = middleContainer;
    this.rightContainer = rightContainer;
    this.rightScoreView = rightScoreView;
    this.rightTeamIconView = rightTeamIconView;
    this.rightTeamNameView = rightTeamNameView;
    this.vsMatchDateView = vsMatchDateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoutWallMatchVsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, LayoutInflater attaches the inflated content to the
    // parent, so the return value is not needed and the parent is bound next.
    inflater.inflate(R.layout.timeout_wall_match_vs_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TimeoutWallMatchVsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The block exits either through the return at its end or through a break with id set to the
    // failing lookup; the code after it is reached only in the second case.
    missingId: {
      id = R.id.fl_middle;
      FrameLayout flMiddle = (FrameLayout) rootView.findViewById(id);
      if (flMiddle == null) {
        break missingId;
      }

      id = R.id.iv_middle_time_line;
      ImageView ivMiddleTimeLine = (ImageView) rootView.findViewById(id);
      if (ivMiddleTimeLine == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = (LinearLayout) rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      // Lookups follow the field names in alphabetical order, so with both leftScoreView and
      // rightScoreView absent the error names leftScoreView.
      id = R.id.leftScoreView;
      TextView leftScoreView = (TextView) rootView.findViewById(id);
      if (leftScoreView == null) {
        break missingId;
      }

      id = R.id.leftTeamIconView;
      // The found view is cast to RecyclingImageView; an ID reused on a plain ImageView would
      // throw ClassCastException instead of the missing-view error.
      RecyclingImageView leftTeamIconView = (RecyclingImageView) rootView.findViewById(id);
      if (leftTeamIconView == null) {
        break missingId;
      }

      id = R.id.leftTeamNameView;
      TextView leftTeamNameView = (TextView) rootView.findViewById(id);
      if (leftTeamNameView == null) {
        break missingId;
      }

      id = R.id.middle_container;
      FrameLayout middleContainer = (FrameLayout) rootView.findViewById(id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = (LinearLayout) rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.rightScoreView;
      TextView rightScoreView = (TextView) rootView.findViewById(id);
      if (rightScoreView == null) {
        break missingId;
      }

      id = R.id.rightTeamIconView;
      RecyclingImageView rightTeamIconView = (RecyclingImageView) rootView.findViewById(id);
      if (rightTeamIconView == null) {
        break missingId;
      }

      id = R.id.rightTeamNameView;
      TextView rightTeamNameView = (TextView) rootView.findViewById(id);
      if (rightTeamNameView == null) {
        break missingId;
      }

      id = R.id.vsMatchDateView;
      TextView vsMatchDateView = (TextView) rootView.findViewById(id);
      if (vsMatchDateView == null) {
        break missingId;
      }

      // Several arguments share a type, such as the five text views, so swapping two here would
      // compile yet bind the wrong views; the order must follow the constructor's parameters.
      return new TimeoutWallMatchVsLayoutBinding(rootView, flMiddle, ivMiddleTimeLine, leftContainer,
          leftScoreView, leftTeamIconView, leftTeamNameView, middleContainer, rightContainer,
          rightScoreView, rightTeamIconView, rightTeamNameView, vsMatchDateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

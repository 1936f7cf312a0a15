/*
 * Binds the ten required views of the quarter score layout, under a RelativeLayout root, to final
 * fields so callers can fill team logos, score columns, masks and the total column directly.
 * Either inflate overload creates the tree, optionally attaches it to a parent, and passes it to
 * bind. bind looks up each id in a fixed order and stops at the first one that is missing. It
 * builds the binding only when all ten are found, so every field of a returned instance is
 * non-null.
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
import com.tencent.qqsports.player.business.stat.view.MatchStatScoreColumnView;
import com.tencent.qqsports.player.business.stat.view.MatchStatScoreHorizontalScrollView;
import com.tencent.qqsports.video.R;

public final class MatchStatQuarterScoreLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View aboveLine;

  @NonNull
  public final View leftMask;

  @NonNull
  public final View rightMask;

  @NonNull
  public final LinearLayout scoreColumnContainer;

  /**
   * Holds the custom horizontal scroll view bound from scroll_content.
   */
  @NonNull
  public final MatchStatScoreHorizontalScrollView scrollContent;

  @NonNull
  public final LinearLayout teamContainer;

  @NonNull
  public final RecyclingImageView teamLogoBottomIv;

  @NonNull
  public final TextView teamLogoHeaderTv;

  @NonNull
  public final RecyclingImageView teamLogoTopIv;

  /**
   * Bound from total_score_view; its type comes only from the assignment in bind.
   */
  @NonNull
  public final MatchStatScoreColumnView totalScoreView;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only non-null views.
   */
  private MatchStatQuarterScoreLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View aboveLine, @NonNull View leftMask, @NonNull View rightMask,
      @NonNull LinearLayout scoreColumnContainer,
      @NonNull MatchStatScoreHorizontalScrollView scrollContent,
      @NonNull LinearLayout teamContainer, @NonNull RecyclingImageView teamLogoBottomIv,
      @NonNull TextView teamLogoHeaderTv, @NonNull RecyclingImageView teamLogoTopIv,
      @NonNull MatchStatScoreColumnView totalScoreView) {
    this.rootView = rootView;
    this.aboveLine = aboveLine;
    this.leftMask = leftMask;
    this.rightMask = rightMask;
    this.scoreColumnContainer = scoreColumnContainer;
    this.scrollContent = scrollContent;
    this.teamContainer = teamContainer;
    this.teamLogoBottomIv = teamLogoBottomIv;
    this.teamLogoHeaderTv = teamLogoHeaderTv;
    this.teamLogoTopIv = teamLogoTopIv;
    this.totalScoreView = totalScoreView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchStatQuarterScoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchStatQuarterScoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root without adding it. addView below attaches it only
    // on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.match_stat_quarter_score_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchStatQuarterScoreLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run above_line, left_mask, right_mask, score_column_container, scroll_content,
    // team_container, team_logo_bottom_iv, team_logo_header_tv, team_logo_top_iv,
    // total_score_view. For example, if team_logo_header_tv is missing, the seven earlier lookups
    // succeed, the block breaks with id holding team_logo_header_tv, and only that name is
    // reported.
    missingId: {
      id = R.id.above_line;
      View aboveLine = rootView.findViewById(id);
      if (aboveLine == null) {
        break missingId;
      }

      id = R.id.left_mask;
      View leftMask = rootView.findViewById(id);
      if (leftMask == null) {
        break missingId;
      }

      id = R.id.right_mask;
      View rightMask = rootView.findViewById(id);
      if (rightMask == null) {
        break missingId;
      }

      id = R.id.score_column_container;
      LinearLayout scoreColumnContainer = rootView.findViewById(id);
      if (scoreColumnContainer == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // findViewById is generic, so a view of another class under scroll_content throws
      // ClassCastException at this assignment instead of breaking out of the block.
      MatchStatScoreHorizontalScrollView scrollContent = rootView.findViewById(id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.team_container;
      LinearLayout teamContainer = rootView.findViewById(id);
      if (teamContainer == null) {
        break missingId;
      }

      id = R.id.team_logo_bottom_iv;
      RecyclingImageView teamLogoBottomIv = rootView.findViewById(id);
      if (teamLogoBottomIv == null) {
        break missingId;
      }

      id = R.id.team_logo_header_tv;
      TextView teamLogoHeaderTv = rootView.findViewById(id);
      if (teamLogoHeaderTv == null) {
        break missingId;
      }

      id = R.id.team_logo_top_iv;
      RecyclingImageView teamLogoTopIv = rootView.findViewById(id);
      if (teamLogoTopIv == null) {
        break missingId;
      }

      id = R.id.total_score_view;
      MatchStatScoreColumnView totalScoreView = rootView.findViewById(id);
      if (totalScoreView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout to match getRoot; a layout with a different root type
      // throws ClassCastException here.
      return new MatchStatQuarterScoreLayoutBinding((RelativeLayout) rootView, aboveLine, leftMask,
          rightMask, scoreColumnContainer, scrollContent, teamContainer, teamLogoBottomIv,
          teamLogoHeaderTv, teamLogoTopIv, totalScoreView);
    }
    // getResourceName gives the readable resource name of whichever id stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

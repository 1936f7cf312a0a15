/*
 * Binds the bottom, header and top score texts of a score column layout whose content is inflated
 * straight into a caller-supplied parent. That parent itself becomes the binding root. Only a
 * two-argument inflate is offered, and it always attaches. bind then searches the root for the
 * three texts and throws on the first that is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class MatchStatScoreColumnLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds the caller's parent, which may be any ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView columnScoreBottomTv;

  @NonNull
  public final TextView columnScoreHeaderTv;

  @NonNull
  public final TextView columnScoreTopTv;

  private MatchStatScoreColumnLayoutBinding(@NonNull View rootView,
      @NonNull TextView columnScoreBottomTv, @NonNull TextView columnScoreHeaderTv,
      @NonNull TextView columnScoreTopTv) {
    this.rootView = rootView;
    this.columnScoreBottomTv = columnScoreBottomTv;
    this.columnScoreHeaderTv = columnScoreHeaderTv;
    this.columnScoreTopTv = columnScoreTopTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchStatScoreColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, so a null parent fails here with a message naming it rather than later
    // inside the inflater or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to the parent. Its return value is
    // ignored because the lookups run from the parent. Calling this twice on one parent adds a
    // second set of views, and the lookups return whichever match the search meets first.
    inflater.inflate(R.layout.match_stat_score_column_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MatchStatScoreColumnLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run column_score_bottom_tv, column_score_header_tv, column_score_top_tv; after a
    // break, id holds the first one that was not found.
    missingId: {
      id = R.id.column_score_bottom_tv;
      TextView columnScoreBottomTv = rootView.findViewById(id);
      if (columnScoreBottomTv == null) {
        break missingId;
      }

      id = R.id.column_score_header_tv;
      TextView columnScoreHeaderTv = rootView.findViewById(id);
      if (columnScoreHeaderTv == null) {
        break missingId;
      }

      id = R.id.column_score_top_tv;
      TextView columnScoreTopTv = rootView.findViewById(id);
      if (columnScoreTopTv == null) {
        break missingId;
      }

      // rootView is passed uncast, so unlike the other bindings there is no root-type requirement.
      return new MatchStatScoreColumnLayoutBinding(rootView, columnScoreBottomTv, columnScoreHeaderTv,
          columnScoreTopTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

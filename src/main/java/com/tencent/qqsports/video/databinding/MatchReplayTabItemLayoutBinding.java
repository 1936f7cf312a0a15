/*
 * Binds the replay tab item layout: a RelativeLayout root holding a content area, a count text, an
 * indicator image and a name text. Either inflate overload builds the tree, optionally adds it to
 * a parent, and delegates to bind. bind searches for content_area, count, indicator and name in
 * that order and builds the binding only when all four are present. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class MatchReplayTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentArea;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView name;

  private MatchReplayTabItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentArea, @NonNull TextView count, @NonNull ImageView indicator,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.count = count;
    this.indicator = indicator;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The optional addView below
    // then attaches the root, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.match_replay_tab_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayTabItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that
    // returned null.
    missingId: {
      id = R.id.content_area;
      RelativeLayout contentArea = rootView.findViewById(id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.indicator;
      // findViewById returns a generic type, so a view of another class under the indicator id
      // throws ClassCastException at this assignment rather than returning null.
      ImageView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching the type getRoot returns; a different root
      // type throws ClassCastException.
      return new MatchReplayTabItemLayoutBinding((RelativeLayout) rootView, contentArea, count,
          indicator, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

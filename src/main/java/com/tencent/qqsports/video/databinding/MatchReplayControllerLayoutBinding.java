/*
 * Inflates the match_replay_controller_layout layout and binds its single FrameLayout child,
 * match_replay_land_container, under a FrameLayout root. The inflate overloads create the root and
 * optionally attach it to a parent, then hand it to bind. bind throws with the id's resource name
 * if the container is missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class MatchReplayControllerLayoutBinding implements ViewBinding {
  /**
   * The FrameLayout root of the inflated layout, returned by getRoot without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout matchReplayLandContainer;

  private MatchReplayControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout matchReplayLandContainer) {
    this.rootView = rootView;
    this.matchReplayLandContainer = matchReplayLandContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; adding the root to a view tree is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; whether to attach is decided by the flag on the next
    // line.
    View root = inflater.inflate(R.layout.match_replay_controller_layout, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayControllerLayoutBinding bind(@NonNull View rootView) {
    // With only one required view, a plain if replaces the labeled block, and id is already the id
    // to report.
    int id = R.id.match_replay_land_container;
    FrameLayout matchReplayLandContainer = rootView.findViewById(id);
    if (matchReplayLandContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the bound view to be a FrameLayout, or it throws ClassCastException.
    return new MatchReplayControllerLayoutBinding((FrameLayout) rootView, matchReplayLandContainer);
  }
}

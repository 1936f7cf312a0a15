/*
 * Inflates the match_replay_land_frag_layout layout and binds three of its views under a
 * FrameLayout root: a FrameLayout container, a PullToRefreshRecyclerView and a
 * MatchReplayTabsLandscapeStickyView. Both inflate overloads end in bind. bind resolves the three
 * ids in order and either builds the binding or throws, naming the first id that did not resolve.
 * The parent receives the root only when the caller requests attachment.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.replay.view.MatchReplayTabsLandscapeStickyView;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.video.R;

public final class MatchReplayLandFragLayoutBinding implements ViewBinding {
  /**
   * The FrameLayout root of this layout, exposed with its concrete type by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingFragmentContainer;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final MatchReplayTabsLandscapeStickyView stickyView;

  private MatchReplayLandFragLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingFragmentContainer,
      @NonNull PullToRefreshRecyclerView recyclerView,
      @NonNull MatchReplayTabsLandscapeStickyView stickyView) {
    this.rootView = rootView;
    this.loadingFragmentContainer = loadingFragmentContainer;
    this.recyclerView = recyclerView;
    this.stickyView = stickyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchReplayLandFragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent overload: the root is created detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchReplayLandFragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but does not attach. The flag below controls
    // whether the root is added.
    View root = inflater.inflate(R.layout.match_replay_land_frag_layout, parent, false);
    if (attachToParent) {
      // Adding the root requires a non-null parent; passing true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchReplayLandFragLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Checks loading_fragment_container, recycler_view and sticky_view in that order. A null
    // result stops the search, so later views are not looked up.
    missingId: {
      id = R.id.loading_fragment_container;
      FrameLayout loadingFragmentContainer = rootView.findViewById(id);
      if (loadingFragmentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      PullToRefreshRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sticky_view;
      MatchReplayTabsLandscapeStickyView stickyView = rootView.findViewById(id);
      if (stickyView == null) {
        break missingId;
      }

      // Reached only when all three views resolved. The cast still requires the root to be a
      // FrameLayout, or it throws ClassCastException.
      return new MatchReplayLandFragLayoutBinding((FrameLayout) rootView,
          loadingFragmentContainer, recyclerView, stickyView);
    }
    // For example, if loading_fragment_container and recycler_view exist but sticky_view does not,
    // id is R.id.sticky_view, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

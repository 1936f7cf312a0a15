/*
 * Binds the views of the player_stat_side_frag_layout resource: a FrameLayout root holding a
 * PullToRefreshRecyclerView and a LoadingStateView. Callers can inflate the layout through either
 * inflate overload, both of which end in bind, or they can pass an already inflated root straight
 * to bind. bind looks up both children by ID. It returns a holder of final references, or throws a
 * NullPointerException naming the first child it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public final class PlayerStatSideFragLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullToRefreshRecyclerView listView;

  @NonNull
  public final LoadingStateView loadingView;

  private PlayerStatSideFragLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PullToRefreshRecyclerView listView, @NonNull LoadingStateView loadingView) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerStatSideFragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerStatSideFragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it. The view is added to the parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.player_stat_side_frag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerStatSideFragLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves id at the missing
    // view. For example, if list_view is found but loading_view is not, the exception message
    // names loading_view.
    missingId: {
      id = R.id.list_view;
      PullToRefreshRecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingStateView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout; this is checked
      // only after both children are found.
      return new PlayerStatSideFragLayoutBinding((FrameLayout) rootView, listView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_gs_container_layout, whose RelativeLayout root also serves as the content
 * list container and holds a PullToRefreshRecyclerView. bind takes the container directly from the
 * root without any id lookup. It then requires recycler_view and throws with that view's resource
 * name if it is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.video.R;

public final class FragmentGsContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root returned by getRoot; there is no separate view behind this field.
   */
  @NonNull
  public final RelativeLayout contentListContainer;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  private FragmentGsContainerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentListContainer,
      @NonNull PullToRefreshRecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentListContainer = contentListContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGsContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gs_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGsContainerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // No id is set before this step because nothing here can break out of the block. The cast
      // alone can fail here, with a ClassCastException if the root is not a RelativeLayout, before
      // any lookup runs.
      RelativeLayout contentListContainer = (RelativeLayout) rootView;

      id = R.id.recycler_view;
      PullToRefreshRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root parameter and the container parameter receive the same view.
      return new FragmentGsContainerLayoutBinding((RelativeLayout) rootView, contentListContainer,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the common list layout: a loading-state view and a pull-to-refresh recycler view inside an
 * EscapeBottomFrameLayout root. inflate creates the layout and delegates to bind. bind looks up
 * the loading view and then the recycler view by id. The first missing one ends the lookup with
 * NullPointerException carrying its resource name; otherwise both views and the root are returned
 * as one binding.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.widgets.escapelayout.EscapeBottomFrameLayout;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public final class CommonEscapeListLayoutBinding implements ViewBinding {
  @NonNull
  private final EscapeBottomFrameLayout rootView;

  @NonNull
  public final LoadingStateView loadingViewContainer;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  private CommonEscapeListLayoutBinding(@NonNull EscapeBottomFrameLayout rootView,
      @NonNull LoadingStateView loadingViewContainer,
      @NonNull PullToRefreshRecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingViewContainer = loadingViewContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public EscapeBottomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonEscapeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller is responsible for adding
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEscapeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. With attachToParent true, the
    // view is added to the parent right after, which requires a non-null parent.
    View root = inflater.inflate(R.layout.common_escape_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonEscapeListLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The loading view is checked before the recycler view. A layout without either one
      // therefore reports loading_view_container, and the recycler lookup never runs.
      id = R.id.loading_view_container;
      LoadingStateView loadingViewContainer = rootView.findViewById(id);
      if (loadingViewContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      PullToRefreshRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to EscapeBottomFrameLayout only after both lookups succeed. Any other
      // root class makes this line throw ClassCastException, not the missing-id error.
      return new CommonEscapeListLayoutBinding((EscapeBottomFrameLayout) rootView, loadingViewContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

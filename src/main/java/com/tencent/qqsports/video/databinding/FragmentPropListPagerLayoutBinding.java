/*
 * Binds the prop list pager layout, which is a FrameLayout root around a single RecyclerViewEx
 * grid. The inflate overloads load the layout and pass it to bind, which finds the grid by id and
 * throws a NullPointerException that names the id when the grid is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

public final class FragmentPropListPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerViewEx gridView;

  private FragmentPropListPagerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerViewEx gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropListPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropListPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. When attachToParent is true, the root is added
    // by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.fragment_prop_list_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropListPagerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gridView;
      // The cast is to the project's RecyclerViewEx. A view of another class under gridView fails
      // with ClassCastException, not with the missing-view error below.
      RecyclerViewEx gridView = (RecyclerViewEx) rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      return new FragmentPropListPagerLayoutBinding((FrameLayout) rootView, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the refresh data item layout. inflate builds R.layout.item_refresh_data_view_layout and
 * passes the root to bind. bind resolves bg_view and tv_title and uses the root itself as
 * container. An instance is built only when both lookups succeed, so every field is non-null.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class ItemRefreshDataViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bgView;

  /**
   * Refers to the same view as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvTitle;

  private ItemRefreshDataViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bgView, @NonNull RelativeLayout container, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRefreshDataViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRefreshDataViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent supplies matching layout params. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.item_refresh_data_view_layout, parent, false);
    // addView is called on the parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRefreshDataViewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      id = R.id.bg_view;
      FrameLayout bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      // container is the root itself, cast without a lookup. A root that is not a RelativeLayout
      // throws ClassCastException here, before tv_title is searched.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRefreshDataViewLayoutBinding((RelativeLayout) rootView, bgView, container,
          tvTitle);
    }
    // id holds the ID that failed, bg_view or tv_title, and it is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

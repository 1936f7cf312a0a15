/*
 * Binds the list popup layout: an arrow view and a RecyclerViewEx list under a RelativeLayout
 * root. inflate builds R.layout.menuu_list_popup_window_layout and hands the root to bind. bind
 * returns an instance only when both children are found, so arrow and rvList are never null on a
 * binding.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

public final class MenuuListPopupWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class with ID arrow satisfies bind.
   */
  @NonNull
  public final View arrow;

  /**
   * The element with ID rv_list must be a RecyclerViewEx or a subclass. Otherwise the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerViewEx rvList;

  private MenuuListPopupWindowLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View arrow,
      @NonNull RecyclerViewEx rvList) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuuListPopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuuListPopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done below when asked for.
    View root = inflater.inflate(R.layout.menuu_list_popup_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuuListPopupWindowLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    // arrow is checked before rv_list, so if both are missing the error names arrow.
    missingId: {
      id = R.id.arrow;
      View arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerViewEx rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, or the cast throws ClassCastException.
      return new MenuuListPopupWindowLayoutBinding((RelativeLayout) rootView, arrow, rvList);
    }
    // id holds the ID whose lookup returned null, formatted by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

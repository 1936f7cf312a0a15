/*
 * Binds a single menu item row. inflate builds R.layout.menu_item_layout, and bind finds
 * menu_title and right_arrow under the root. bind returns a binding only when both are present and
 * the root is a RelativeLayout, so each field is non-null and fixed after construction.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class MenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final ImageView rightArrow;

  /**
   * Private, so instances come only from bind. That keeps the non-null guarantee on the fields.
   */
  private MenuItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView menuTitle,
      @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.menuTitle = menuTitle;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching is done below on request, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    // menu_title is checked before right_arrow, so if both are missing the error names menu_title.
    missingId: {
      id = R.id.menu_title;
      TextView menuTitle = rootView.findViewById(id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a RelativeLayout.
      return new MenuItemLayoutBinding((RelativeLayout) rootView, menuTitle, rightArrow);
    }
    // id holds the failing ID, and getResourceName turns it into package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

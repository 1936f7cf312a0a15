/*
 * Gives typed access to the prop_list_item_element layout, a RelativeLayout with a lock icon, a
 * lottery icon, a bottom container, a prop icon, a title and a count text. The inflate overloads
 * create the tree and forward its root to bind, and bind may also be called alone on a view that
 * is already inflated. Lookups run in field order and stop at the first missing ID, which is
 * reported in the thrown exception.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class PropListItemElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLottery;

  @NonNull
  public final LinearLayout layoutBottomContainer;

  @NonNull
  public final RecyclingImageView propIcon;

  @NonNull
  public final TextView propTitle;

  @NonNull
  public final TextView tvPropCount;

  private PropListItemElementBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLock,
      @NonNull ImageView ivLottery, @NonNull LinearLayout layoutBottomContainer,
      @NonNull RecyclingImageView propIcon, @NonNull TextView propTitle,
      @NonNull TextView tvPropCount) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivLottery = ivLottery;
    this.layoutBottomContainer = layoutBottomContainer;
    this.propIcon = propIcon;
    this.propTitle = propTitle;
    this.tvPropCount = tvPropCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropListItemElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form of the overload below, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropListItemElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the root to it, when asked, happens
    // in the next step, so the binding's root is the item, not the parent.
    View root = inflater.inflate(R.layout.prop_list_item_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropListItemElementBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.iv_lock;
      // Both ivLock and ivLottery are required: a layout lacking either one makes bind throw
      // instead of returning a binding with a null icon.
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_lottery;
      ImageView ivLottery = rootView.findViewById(id);
      if (ivLottery == null) {
        break missingId;
      }

      id = R.id.layout_bottom_container;
      LinearLayout layoutBottomContainer = rootView.findViewById(id);
      if (layoutBottomContainer == null) {
        break missingId;
      }

      id = R.id.prop_icon;
      RecyclingImageView propIcon = rootView.findViewById(id);
      if (propIcon == null) {
        break missingId;
      }

      id = R.id.prop_title;
      TextView propTitle = rootView.findViewById(id);
      if (propTitle == null) {
        break missingId;
      }

      id = R.id.tv_prop_count;
      TextView tvPropCount = rootView.findViewById(id);
      if (tvPropCount == null) {
        break missingId;
      }

      // Construction happens only here, after all six lookups have produced non-null views.
      return new PropListItemElementBinding((RelativeLayout) rootView, ivLock, ivLottery,
          layoutBottomContainer, propIcon, propTitle, tvPropCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

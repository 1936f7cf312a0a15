/*
 * Binds the prop_list_item_element_olympic layout, whose root is a ConstraintLayout, to seven
 * typed fields. These are the same lock, lottery, bottom container, icon, title and count views as
 * the plain prop list item, plus a decibel text view. inflate creates the tree and delegates to
 * bind, which looks up the seven IDs in order and stops at the first one that is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class PropListItemElementOlympicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView tvDecibel;

  @NonNull
  public final TextView tvPropCount;

  private PropListItemElementOlympicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLock, @NonNull ImageView ivLottery,
      @NonNull LinearLayout layoutBottomContainer, @NonNull RecyclingImageView propIcon,
      @NonNull TextView propTitle, @NonNull TextView tvDecibel, @NonNull TextView tvPropCount) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivLottery = ivLottery;
    this.layoutBottomContainer = layoutBottomContainer;
    this.propIcon = propIcon;
    this.propTitle = propTitle;
    this.tvDecibel = tvDecibel;
    this.tvPropCount = tvPropCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropListItemElementOlympicBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the returned root detached with no parent layout params, so the caller must add it to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropListItemElementOlympicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prop_list_item_element_olympic, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropListItemElementOlympicBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // iv_lock through prop_title, and tv_prop_count, are the same IDs looked up for the plain
      // prop list item, so both layouts must declare them for bind to succeed.
      id = R.id.iv_lock;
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

      // tv_decibel is the only extra lookup compared with the plain item. If this layout lacks it,
      // bind throws with its name, for example a message ending in id/tv_decibel.
      id = R.id.tv_decibel;
      TextView tvDecibel = rootView.findViewById(id);
      if (tvDecibel == null) {
        break missingId;
      }

      id = R.id.tv_prop_count;
      TextView tvPropCount = rootView.findViewById(id);
      if (tvPropCount == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. A different root type throws
      // ClassCastException even after all lookups have succeeded.
      return new PropListItemElementOlympicBinding((ConstraintLayout) rootView, ivLock, ivLottery,
          layoutBottomContainer, propIcon, propTitle, tvDecibel, tvPropCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

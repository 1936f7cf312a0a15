/*
 * Exposes a camera item's container, text and VIP logo as typed fields over its LinearLayout root.
 * inflate creates the layout, optionally attaches it to parent and hands it to bind. bind checks
 * item_container, text_content and vip_logo in that order and builds the holder only when all
 * three exist.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class CarmeraItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final VipView vipLogo;

  private CarmeraItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContainer, @NonNull TextView textContent,
      @NonNull VipView vipLogo) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.textContent = textContent;
    this.vipLogo = vipLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarmeraItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarmeraItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; with true, inflate
    // would return parent and bind would search parent instead.
    View root = inflater.inflate(R.layout.carmera_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarmeraItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_container;
      LinearLayout itemContainer = rootView.findViewById(id);
      // A null here sends control to the shared error path with id still set to item_container.
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.vip_logo;
      VipView vipLogo = rootView.findViewById(id);
      if (vipLogo == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CarmeraItemLayoutBinding((LinearLayout) rootView, itemContainer, textContent,
          vipLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

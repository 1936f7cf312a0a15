/*
 * Binds the player_whitebg_defn_camera_text_item_layout tree, a FrameLayout root holding an item
 * container, a text view and a VipView, and exposes them as typed fields. Callers either inflate
 * the layout through inflate, which hands the new root to bind, or call bind on an existing root.
 * bind checks the three children in declaration order and throws a NullPointerException naming the
 * first absent ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class PlayerWhitebgDefnCameraTextItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final VipView vipLogo;

  private PlayerWhitebgDefnCameraTextItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout itemContainer, @NonNull TextView textContent,
      @NonNull VipView vipLogo) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.textContent = textContent;
    this.vipLogo = vipLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerWhitebgDefnCameraTextItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerWhitebgDefnCameraTextItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false even when attachToParent is true. That way
    // inflate returns the item root itself rather than the parent, and bind can cast it to
    // FrameLayout.
    View root = inflater.inflate(R.layout.player_whitebg_defn_camera_text_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerWhitebgDefnCameraTextItemLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.item_container;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.text_content;
      // findViewById searches rootView and all its descendants, so text_content may sit at any
      // depth, for example inside item_container.
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.vip_logo;
      VipView vipLogo = rootView.findViewById(id);
      if (vipLogo == null) {
        break missingId;
      }

      return new PlayerWhitebgDefnCameraTextItemLayoutBinding((FrameLayout) rootView, itemContainer,
          textContent, vipLogo);
    }
    // This line is reached only through a break, and id then holds the first lookup that returned
    // null. For example, it holds R.id.vip_logo when the first two views exist but the VipView
    // does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

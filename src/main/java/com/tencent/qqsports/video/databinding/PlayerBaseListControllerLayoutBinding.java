/*
 * Binds the player_base_list_controller_layout tree, a FrameLayout root with a RelativeLayout
 * content container and a RecyclerViewEx list, so callers reach both through fields. inflate
 * builds the tree and passes its root to bind, which finds both ids or throws, naming the missing
 * one.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

/**
 * {@link ViewBinding} for {@link R.layout#player_base_list_controller_layout}
 * @see PlayerBaseListControllerLayoutBinding#inflate
 * @see PlayerBaseListControllerLayoutBinding#bind
 */
public final class PlayerBaseListControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  /**
   * Found from the root, not from contentContainer, so bind does not require it to be inside that
   * container.
   */
  @NonNull
  public final RecyclerViewEx recylerViewList;

  private PlayerBaseListControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull RecyclerViewEx recylerViewList) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.recylerViewList = recylerViewList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBaseListControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBaseListControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the FrameLayout root that bind casts; the
    // parent only gives layout params.
    View root = inflater.inflate(R.layout.player_base_list_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBaseListControllerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // content_container is checked first, so if both ids are missing only content_container
    // appears in the error.
    missingId: {
      id = R.id.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.recyler_view_list;
      RecyclerViewEx recylerViewList = rootView.findViewById(id);
      if (recylerViewList == null) {
        break missingId;
      }

      return new PlayerBaseListControllerLayoutBinding((FrameLayout) rootView, contentContainer,
          recylerViewList);
    }
    // Reached only after a break; id then holds whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

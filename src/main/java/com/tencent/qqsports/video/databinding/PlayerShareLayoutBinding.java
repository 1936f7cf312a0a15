/*
 * Binds the player share layout: a FrameLayout root containing a RelativeLayout container and a
 * RecyclerViewEx list. inflate builds the tree and bind resolves the two children by id, container
 * first and then the list, throwing on the first one that is absent. A root inflated elsewhere can
 * go straight to bind.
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

public final class PlayerShareLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RecyclerViewEx recylerViewList;

  private PlayerShareLayoutBinding(@NonNull FrameLayout rootView,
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
  public static PlayerShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done manually below. attachToParent
    // true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.player_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerShareLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup records its id first, so on break the exception below names the view that was
    // not found.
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

      // Both children were found; the root must be a FrameLayout, or the cast throws.
      return new PlayerShareLayoutBinding((FrameLayout) rootView, contentContainer,
          recylerViewList);
    }
    // The resource name makes the failing id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the player_tag_layer_layout layout: a FrameLayout root, exposed a second time as
 * codecTagRootLayout, that contains a CodeTagContainerView at tag_container. Both inflate
 * overloads end in bind. bind casts the root, looks up the container, and throws a
 * NullPointerException naming tag_container when it is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.codec.core.view.CodeTagContainerView;
import com.tencent.qqsports.video.R;

public final class PlayerTagLayerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, not a nested layout.
   */
  @NonNull
  public final FrameLayout codecTagRootLayout;

  @NonNull
  public final CodeTagContainerView tagContainer;

  private PlayerTagLayerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout codecTagRootLayout, @NonNull CodeTagContainerView tagContainer) {
    this.rootView = rootView;
    this.codecTagRootLayout = codecTagRootLayout;
    this.tagContainer = tagContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTagLayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTagLayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching happens only when attachToParent is true,
    // and then the parent must not be null.
    View root = inflater.inflate(R.layout.player_tag_layer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTagLayerLayoutBinding bind(@NonNull View rootView) {
    // The root is cast before the lookup, so a root that is not a FrameLayout throws
    // ClassCastException before the container is searched.
    FrameLayout codecTagRootLayout = (FrameLayout) rootView;

    int id;
    // There is only one lookup, so a break here always means tag_container was not found.
    missingId: {
      id = R.id.tag_container;
      CodeTagContainerView tagContainer = rootView.findViewById(id);
      if (tagContainer == null) {
        break missingId;
      }

      return new PlayerTagLayerLayoutBinding((FrameLayout) rootView, codecTagRootLayout,
          tagContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the embedded_player_container_layout, whose root FrameLayout is also the only view the
 * binding exposes. inflate builds the root detached, optionally attaches it, and passes it to
 * bind. bind checks the root for null and casts it. No id lookup happens, so there is no
 * missing-view error path.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class EmbeddedPlayerContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout embeddedPlayerViewContainer;

  private EmbeddedPlayerContainerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout embeddedPlayerViewContainer) {
    this.rootView = rootView;
    this.embeddedPlayerViewContainer = embeddedPlayerViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedPlayerContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedPlayerContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.embedded_player_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedPlayerContainerLayoutBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts, since casting null succeeds, and
    // would end up stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field and the root are the same object, so changes made through either one
    // affect a single view.
    FrameLayout embeddedPlayerViewContainer = (FrameLayout) rootView;

    return new EmbeddedPlayerContainerLayoutBinding((FrameLayout) rootView,
        embeddedPlayerViewContainer);
  }
}

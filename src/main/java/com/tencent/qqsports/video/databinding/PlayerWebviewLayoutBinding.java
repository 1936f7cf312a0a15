/*
 * Wraps the player_webview_layout view tree, a RelativeLayout holding a TitleBar, a loading
 * container and the webViewRL FrameLayout, in one object with typed fields. Both inflate overloads
 * end in bind. bind looks up each child by ID and throws on the first one it cannot find, so a
 * binding it returns has no null fields.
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

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.video.R;

public final class PlayerWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final FrameLayout webViewRL;

  private PlayerWebviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout loadingContainer, @NonNull TitleBar titlebar,
      @NonNull FrameLayout webViewRL) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.titlebar = titlebar;
    this.webViewRL = webViewRL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below. Passing the parent still lets the inflater build
    // layout params that fit it.
    View root = inflater.inflate(R.layout.player_webview_layout, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerWebviewLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.loading_container;
      FrameLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.webViewRL;
      FrameLayout webViewRL = rootView.findViewById(id);
      if (webViewRL == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless rootView is the RelativeLayout root itself,
      // so bind must get the layout's root rather than one of its children.
      return new PlayerWebviewLayoutBinding((RelativeLayout) rootView, loadingContainer, titlebar,
          webViewRL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

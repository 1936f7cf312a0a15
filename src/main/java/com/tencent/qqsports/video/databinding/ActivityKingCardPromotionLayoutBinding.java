/*
 * Holds typed references to the loading view, title bar and web view container of the king card
 * promotion layout. Either inflate overload inflates the layout and passes its root to bind, which
 * looks up each child by ID and builds the holder. Callers that already have an inflated tree can
 * call bind on it directly.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public final class ActivityKingCardPromotionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingStateView loadingView;

  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final FrameLayout webViewContainer;

  private ActivityKingCardPromotionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingStateView loadingView, @NonNull TitleBar titlebar,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.titlebar = titlebar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKingCardPromotionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKingCardPromotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view; attaching happens below only when asked for.
    View root = inflater.inflate(R.layout.activity_king_card_promotion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKingCardPromotionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Success returns from inside this labeled block, so the code after it runs only after a
    // failed lookup, with id holding that view's ID.
    missingId: {
      id = R.id.loadingView;
      LoadingStateView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityKingCardPromotionLayoutBinding((FrameLayout) rootView, loadingView,
          titlebar, webViewContainer);
    }
    // Lookups stop at the first miss, so a tree lacking both titlebar and webViewContainer reports
    // only titlebar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

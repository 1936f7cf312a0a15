/*
 * Binds the zoom prompt layout, a RelativeLayout root that holds a guide TextView and a
 * LottieAnimationView. inflate builds the view tree and passes it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up the text view first and the animation second,
 * and the first one missing ends binding with an exception that names its id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.video.R;

public final class PlayerScreenZoomPromptLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView guideTv;

  @NonNull
  public final LottieAnimationView guideView;

  private PlayerScreenZoomPromptLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView guideTv, @NonNull LottieAnimationView guideView) {
    this.rootView = rootView;
    this.guideTv = guideTv;
    this.guideView = guideView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenZoomPromptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerScreenZoomPromptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes the layout params. If attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.player_screen_zoom_prompt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenZoomPromptLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // A failed lookup jumps to the single error path below, with id still set to the view that
    // failed.
    missingId: {
      id = R.id.guide_tv;
      TextView guideTv = rootView.findViewById(id);
      if (guideTv == null) {
        break missingId;
      }

      id = R.id.guide_view;
      LottieAnimationView guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a RelativeLayout, or the cast
      // throws.
      return new PlayerScreenZoomPromptLayoutBinding((RelativeLayout) rootView, guideTv, guideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

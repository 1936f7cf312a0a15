/*
 * Wraps player_error_indicator_layout, a RelativeLayout with the children error_indicator_txt,
 * full_screen_back_btn and retry_btn, in a typed holder. The inflate overloads inflate the
 * resource and hand its root to bind. bind looks up each child by id in turn and throws a
 * NullPointerException naming the first id it cannot find. errorRootContainer and the private
 * rootView are the same RelativeLayout object, so either one reaches the container.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerErrorIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorIndicatorTxt;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout errorRootContainer;

  @NonNull
  public final ImageView fullScreenBackBtn;

  @NonNull
  public final TextView retryBtn;

  private PlayerErrorIndicatorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView errorIndicatorTxt, @NonNull RelativeLayout errorRootContainer,
      @NonNull ImageView fullScreenBackBtn, @NonNull TextView retryBtn) {
    this.rootView = rootView;
    this.errorIndicatorTxt = errorIndicatorTxt;
    this.errorRootContainer = errorRootContainer;
    this.fullScreenBackBtn = fullScreenBackBtn;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerErrorIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerErrorIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets matching layout params; attachToParent true with a
    // null parent makes addView below fail.
    View root = inflater.inflate(R.layout.player_error_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerErrorIndicatorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.error_indicator_txt;
      TextView errorIndicatorTxt = rootView.findViewById(id);
      if (errorIndicatorTxt == null) {
        break missingId;
      }

      RelativeLayout errorRootContainer = (RelativeLayout) rootView;

      // Lookups run in field order, so if both full_screen_back_btn and retry_btn are absent, the
      // exception names full_screen_back_btn.
      id = R.id.full_screen_back_btn;
      ImageView fullScreenBackBtn = rootView.findViewById(id);
      if (fullScreenBackBtn == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = rootView.findViewById(id);
      if (retryBtn == null) {
        break missingId;
      }

      return new PlayerErrorIndicatorLayoutBinding((RelativeLayout) rootView, errorIndicatorTxt,
          errorRootContainer, fullScreenBackBtn, retryBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the player_sw_float_bot_title_2 layout, which is a single TextView root. bind reuses the
 * root as botInnerTitleTv, so setting text through either reference changes the same view. Both
 * inflate overloads end in bind.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerSwFloatBotTitle2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final TextView botInnerTitleTv;

  private PlayerSwFloatBotTitle2Binding(@NonNull TextView rootView,
      @NonNull TextView botInnerTitleTv) {
    this.rootView = rootView;
    this.botInnerTitleTv = botInnerTitleTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSwFloatBotTitle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSwFloatBotTitle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is added to the parent only if
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.player_sw_float_bot_title_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSwFloatBotTitle2Binding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of producing a holder with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView.
    TextView botInnerTitleTv = (TextView) rootView;

    return new PlayerSwFloatBotTitle2Binding((TextView) rootView, botInnerTitleTv);
  }
}

/*
 * Wraps the player_sw_float_bot_title layout, a lone TextView that serves as both the root and
 * playerSwBotInnerTitle. Both inflate overloads inflate the resource and pass the result to bind,
 * which only null-checks and casts it.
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

public final class PlayerSwFloatBotTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same view as rootView, so text set here shows on the root.
   */
  @NonNull
  public final TextView playerSwBotInnerTitle;

  private PlayerSwFloatBotTitleBinding(@NonNull TextView rootView,
      @NonNull TextView playerSwBotInnerTitle) {
    this.rootView = rootView;
    this.playerSwBotInnerTitle = playerSwBotInnerTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSwFloatBotTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSwFloatBotTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params without attaching. Adding the view
    // happens only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.player_sw_float_bot_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSwFloatBotTitleBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the title; a root that is not a TextView throws
    // ClassCastException.
    TextView playerSwBotInnerTitle = (TextView) rootView;

    return new PlayerSwFloatBotTitleBinding((TextView) rootView, playerSwBotInnerTitle);
  }
}

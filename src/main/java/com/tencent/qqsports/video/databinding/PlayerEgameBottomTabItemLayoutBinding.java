/*
 * Wraps player_egame_bottom_tab_item_layout, whose root is a HorizontalImgTxtView with nothing
 * else looked up, so the binding is a typed handle on that single view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalImgTxtView;

public final class PlayerEgameBottomTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalImgTxtView rootView;

  private PlayerEgameBottomTabItemLayoutBinding(@NonNull HorizontalImgTxtView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HorizontalImgTxtView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerEgameBottomTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerEgameBottomTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so inflate returns the tab item itself for bind.
    View root = inflater.inflate(R.layout.player_egame_bottom_tab_item_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerEgameBottomTabItemLayoutBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" for a null argument, since the
    // @NonNull annotation is not checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a HorizontalImgTxtView or a subclass.
    return new PlayerEgameBottomTabItemLayoutBinding((HorizontalImgTxtView) rootView);
  }
}

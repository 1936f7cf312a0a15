/*
 * Wraps the player_egame_stat_controller_layout resource in a typed holder for its FrameLayout
 * root and its bottom_tab child, an EGameBottomTabContainer. Both inflate overloads end in bind,
 * which can also take a root inflated elsewhere. bind returns a holder only once the child is
 * found, and otherwise throws a NullPointerException naming the missing id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.gamesports.view.EGameBottomTabContainer;
import com.tencent.qqsports.video.R;

public final class PlayerEgameStatControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EGameBottomTabContainer bottomTab;

  private PlayerEgameStatControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull EGameBottomTabContainer bottomTab) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerEgameStatControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerEgameStatControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed while not attaching so the inflater can give the root layout params for
    // that parent. When attachToParent is true, parent must be non-null or addView below fails.
    View root = inflater.inflate(R.layout.player_egame_stat_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerEgameStatControllerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_tab;
      EGameBottomTabContainer bottomTab = rootView.findViewById(id);
      if (bottomTab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PlayerEgameStatControllerLayoutBinding((FrameLayout) rootView, bottomTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

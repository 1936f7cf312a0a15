/*
 * Binds the player stat controller players layout: a FrameLayout root with a plain View and a
 * PullToRefreshRecyclerView list. inflate builds the tree and hands it to bind. bind finds
 * gradient_bg and then list_view by id and throws on the first one missing, so a returned binding
 * has both fields set.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.video.R;

public final class PlayerStatControllerPlayersLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id binds without a cast failure.
   */
  @NonNull
  public final View gradientBg;

  @NonNull
  public final PullToRefreshRecyclerView listView;

  private PlayerStatControllerPlayersLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull View gradientBg, @NonNull PullToRefreshRecyclerView listView) {
    this.rootView = rootView;
    this.gradientBg = gradientBg;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerStatControllerPlayersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerStatControllerPlayersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes layout params. attachToParent true
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.player_stat_controller_players_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerStatControllerPlayersLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id is reassigned before each lookup, so the break carries the id of the view that was not
    // found down to the exception.
    missingId: {
      id = R.id.gradient_bg;
      View gradientBg = rootView.findViewById(id);
      if (gradientBg == null) {
        break missingId;
      }

      id = R.id.list_view;
      PullToRefreshRecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a FrameLayout, or the cast throws
      // ClassCastException.
      return new PlayerStatControllerPlayersLayoutBinding((FrameLayout) rootView, gradientBg,
          listView);
    }
    // getResourceName gives the readable name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds player_dlna_controller_layout, a FrameLayout root with four required descendants: a bar
 * background container, the DLNA controller view, a play/pause image and a progress bar. Both
 * inflate overloads route through bind. bind looks each view up in a fixed order and throws on the
 * first one that is missing, so a constructed binding never holds a null field. The fields are
 * final, so the same view instances stay reachable for the binding's whole life.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.dlna.DlnaControllerView;
import com.tencent.qqsports.player.module.maincontrolbar.VideoProgressBarView;
import com.tencent.qqsports.video.R;

/**
 * Only bind calls the private constructor, so every instance has passed the four lookups.
 */
public final class PlayerDlnaControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout dlnaControlBarBgContainer;

  /**
   * Typed as DlnaControllerView, so the view with this id in the layout must be that class or a
   * subclass, otherwise bind throws ClassCastException.
   */
  @NonNull
  public final DlnaControllerView dlnaControlView;

  @NonNull
  public final ImageView dlnaPlayPauseBtn;

  @NonNull
  public final VideoProgressBarView dlnaProgressBar;

  private PlayerDlnaControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout dlnaControlBarBgContainer,
      @NonNull DlnaControllerView dlnaControlView, @NonNull ImageView dlnaPlayPauseBtn,
      @NonNull VideoProgressBarView dlnaProgressBar) {
    this.rootView = rootView;
    this.dlnaControlBarBgContainer = dlnaControlBarBgContainer;
    this.dlnaControlView = dlnaControlView;
    this.dlnaPlayPauseBtn = dlnaPlayPauseBtn;
    this.dlnaProgressBar = dlnaProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDlnaControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDlnaControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching here would make inflate return the
    // parent instead of the root that bind expects.
    View root = inflater.inflate(R.layout.player_dlna_controller_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDlnaControllerLayoutBinding bind(@NonNull View rootView) {
    // Records the id under lookup, so the throw can name the first absent view.
    int id;
    // A break from this labeled block skips the constructor and goes straight to the error path.
    missingId: {
      id = R.id.dlna_control_bar_bg_container;
      RelativeLayout dlnaControlBarBgContainer = rootView.findViewById(id);
      if (dlnaControlBarBgContainer == null) {
        break missingId;
      }

      id = R.id.dlna_control_view;
      DlnaControllerView dlnaControlView = rootView.findViewById(id);
      if (dlnaControlView == null) {
        break missingId;
      }

      id = R.id.dlna_play_pause_btn;
      ImageView dlnaPlayPauseBtn = rootView.findViewById(id);
      if (dlnaPlayPauseBtn == null) {
        break missingId;
      }

      id = R.id.dlna_progress_bar;
      VideoProgressBarView dlnaProgressBar = rootView.findViewById(id);
      if (dlnaProgressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all four
      // children were found.
      return new PlayerDlnaControllerLayoutBinding((FrameLayout) rootView,
          dlnaControlBarBgContainer, dlnaControlView, dlnaPlayPauseBtn, dlnaProgressBar);
    }
    // For example, if dlna_control_bar_bg_container and dlna_control_view are present but
    // dlna_play_pause_btn is not, id holds R.id.dlna_play_pause_btn and the message names it.
    // dlna_progress_bar is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

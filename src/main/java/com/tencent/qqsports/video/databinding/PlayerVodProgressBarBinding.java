/*
 * Binds the VOD progress bar views: current time text, end time text and a NodeSeekBar. Unlike the
 * other bindings, inflate places the layout's content straight into the given parent. It then
 * binds against that parent, so getRoot returns the parent rather than a root built by this class.
 * bind checks the three views in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.maincontrolbar.NodeSeekBar;
import com.tencent.qqsports.video.R;

public final class PlayerVodProgressBarBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the views were placed in, not a
   * fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView controllerCurrentTime;

  @NonNull
  public final TextView controllerEndTime;

  @NonNull
  public final NodeSeekBar controllerProgress;

  private PlayerVodProgressBarBinding(@NonNull View rootView,
      @NonNull TextView controllerCurrentTime, @NonNull TextView controllerEndTime,
      @NonNull NodeSeekBar controllerProgress) {
    this.rootView = rootView;
    this.controllerCurrentTime = controllerCurrentTime;
    this.controllerEndTime = controllerEndTime;
    this.controllerProgress = controllerProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload; the content cannot stand alone and must be added to an
   * existing ViewGroup.
   */
  @NonNull
  public static PlayerVodProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check fails early with the message "parent", before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to the non-null parent directly, so
    // there is no separate addView step.
    inflater.inflate(R.layout.player_vod_progress_bar, parent);
    // Binds against the parent, so the lookups below search the parent's whole subtree for the
    // three ids.
    return bind(parent);
  }

  @NonNull
  public static PlayerVodProgressBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found. Later ids
    // are skipped.
    missingId: {
      id = R.id.controller_current_time;
      TextView controllerCurrentTime = rootView.findViewById(id);
      if (controllerCurrentTime == null) {
        break missingId;
      }

      id = R.id.controller_end_time;
      TextView controllerEndTime = rootView.findViewById(id);
      if (controllerEndTime == null) {
        break missingId;
      }

      id = R.id.controller_progress;
      NodeSeekBar controllerProgress = rootView.findViewById(id);
      if (controllerProgress == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as long as it contains all
      // three ids.
      return new PlayerVodProgressBarBinding(rootView, controllerCurrentTime, controllerEndTime,
          controllerProgress);
    }
    // The message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

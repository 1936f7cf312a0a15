/*
 * Binds the multi-camera control bar layout, whose LinearLayout root is itself the camera
 * container, with a text and a VR image inside. bind reuses the root for multiCamerasContainerVg
 * and looks up only the two children by id, throwing on the first one missing. Both inflate
 * overloads create the root and delegate to bind.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class VsPlayerMainControlBarSwLiveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the root instead of an id lookup.
   */
  @NonNull
  public final LinearLayout multiCamerasContainerVg;

  @NonNull
  public final TextView multiCamerasTv;

  @NonNull
  public final ImageView multiCamerasVrIv;

  private VsPlayerMainControlBarSwLiveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout multiCamerasContainerVg, @NonNull TextView multiCamerasTv,
      @NonNull ImageView multiCamerasVrIv) {
    this.rootView = rootView;
    this.multiCamerasContainerVg = multiCamerasContainerVg;
    this.multiCamerasTv = multiCamerasTv;
    this.multiCamerasVrIv = multiCamerasVrIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VsPlayerMainControlBarSwLiveLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VsPlayerMainControlBarSwLiveLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attaching happens below when requested.
    View root = inflater.inflate(R.layout.vs_player_main_control_bar_sw_live_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VsPlayerMainControlBarSwLiveLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child could be reported.
      LinearLayout multiCamerasContainerVg = (LinearLayout) rootView;

      // id is first assigned here, and every break happens after this assignment, so the error
      // path always has a valid id to name.
      id = R.id.multi_cameras_tv;
      TextView multiCamerasTv = rootView.findViewById(id);
      if (multiCamerasTv == null) {
        break missingId;
      }

      id = R.id.multi_cameras_vr_iv;
      ImageView multiCamerasVrIv = rootView.findViewById(id);
      if (multiCamerasVrIv == null) {
        break missingId;
      }

      return new VsPlayerMainControlBarSwLiveLayoutBinding((LinearLayout) rootView,
          multiCamerasContainerVg, multiCamerasTv, multiCamerasVrIv);
    }
    // Reached only when multi_cameras_tv or multi_cameras_vr_iv is absent, and id names whichever
    // was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed view holder for the camera scan layout, wrapping a RelativeLayout root with its
 * placeholder button, preview SurfaceView, tips image, title text and return button. inflate
 * builds the layout and hands the root to bind. bind resolves every child by id in a fixed order
 * and returns a holder only when all five are found.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.tvproj.R;

public final class TvProjectionCamerascanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cameraRoot;

  @NonNull
  public final ImageButton placeholder;

  @NonNull
  public final SurfaceView surfaceviewPreview;

  @NonNull
  public final ImageView tipsIv;

  @NonNull
  public final TextView titlebarName;

  @NonNull
  public final Button titlebarReturn;

  private TvProjectionCamerascanBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cameraRoot, @NonNull ImageButton placeholder,
      @NonNull SurfaceView surfaceviewPreview, @NonNull ImageView tipsIv,
      @NonNull TextView titlebarName, @NonNull Button titlebarReturn) {
    this.rootView = rootView;
    this.cameraRoot = cameraRoot;
    this.placeholder = placeholder;
    this.surfaceviewPreview = surfaceviewPreview;
    this.tipsIv = tipsIv;
    this.titlebarName = titlebarName;
    this.titlebarReturn = titlebarReturn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvProjectionCamerascanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvProjectionCamerascanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind, while the parent, if
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.tv_projection_camerascan, parent, false);
    if (attachToParent) {
      // Adding by hand needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvProjectionCamerascanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    RelativeLayout cameraRoot = (RelativeLayout) rootView;

    int id;
    // Breaking out of this block skips the return and falls through to the error path; each check
    // sets id first so the failure can be named.
    missingId: {
      id = R.id.placeholder;
      ImageButton placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.surfaceview_preview;
      SurfaceView surfaceviewPreview = rootView.findViewById(id);
      if (surfaceviewPreview == null) {
        break missingId;
      }

      id = R.id.tips_iv;
      ImageView tipsIv = rootView.findViewById(id);
      if (tipsIv == null) {
        break missingId;
      }

      id = R.id.titlebar_name;
      TextView titlebarName = rootView.findViewById(id);
      if (titlebarName == null) {
        break missingId;
      }

      id = R.id.titlebar_return;
      Button titlebarReturn = rootView.findViewById(id);
      if (titlebarReturn == null) {
        break missingId;
      }

      return new TvProjectionCamerascanBinding((RelativeLayout) rootView, cameraRoot, placeholder,
          surfaceviewPreview, tipsIv, titlebarName, titlebarReturn);
    }
    // For example, a layout lacking tips_iv fails here after placeholder and surfaceview_preview
    // were found, and the message names tips_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

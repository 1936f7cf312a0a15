/*
 * Wraps a layout with no named children and exposes only its root View, whatever its class. The
 * inflate overloads create the view and optionally attach it. bind only rejects null before
 * wrapping, so unlike the casting bindings it has no type check that can fail.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class ViewGsCircleMarkerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewGsCircleMarkerViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGsCircleMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGsCircleMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_gs_circle_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGsCircleMarkerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGsCircleMarkerViewBinding(rootView);
  }
}

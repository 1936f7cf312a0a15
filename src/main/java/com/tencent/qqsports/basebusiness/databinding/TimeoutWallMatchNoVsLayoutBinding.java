/*
 * Wraps a RelativeLayout root and five views found inside it, two frames, an image and two text
 * views, as public final fields. The inflate overloads create the layout as a standalone root,
 * attach it to a parent only on request, and hand it to bind, which fails fast on the first absent
 * ID.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

/** Generated Binding class for layout timeout_wall_match_no_vs_layout. */
public final class TimeoutWallMatchNoVsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout dateContainer;

  @NonNull
  public final ImageView ivNoVsTimeLine;

  @NonNull
  public final TextView matchDateView;

  @NonNull
  public final TextView titleTextView;

  private TimeoutWallMatchNoVsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout dateContainer,
      @NonNull ImageView ivNoVsTimeLine, @NonNull TextView matchDateView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.container = container;
    this.dateContainer = dateContainer;
    this.ivNoVsTimeLine = ivNoVsTimeLine;
    this.matchDateView = matchDateView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoutWallMatchNoVsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoutWallMatchNoVsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timeout_wall_match_no_vs_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, after inflation
      // has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoutWallMatchNoVsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only one missing ID is reported
    // even when several are absent.
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date_container;
      FrameLayout dateContainer = (FrameLayout) rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.iv_no_vs_time_line;
      ImageView ivNoVsTimeLine = (ImageView) rootView.findViewById(id);
      if (ivNoVsTimeLine == null) {
        break missingId;
      }

      id = R.id.matchDateView;
      TextView matchDateView = (TextView) rootView.findViewById(id);
      if (matchDateView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast makes bind throw ClassCastException for a root that is not a RelativeLayout,
      // even though the parameter type is View.
      return new TimeoutWallMatchNoVsLayoutBinding((RelativeLayout) rootView, container,
          dateContainer, ivNoVsTimeLine, matchDateView, titleTextView);
    }
    // id still holds the value of the lookup that broke out, which is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a CircleProgressBar and a countdown text that are placed directly inside a caller-supplied
 * parent. inflate adds the layout's contents to that required parent and binds against it. getRoot
 * is therefore the parent itself, and both children are searched for beneath it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.common.widget.CircleProgressBar;
import com.tencent.qqsports.video.R;

public final class ViewComboButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleProgressBar circleProgress;

  @NonNull
  public final TextView countDown;

  private ViewComboButtonBinding(@NonNull View rootView,
      @NonNull CircleProgressBar circleProgress, @NonNull TextView countDown) {
    this.rootView = rootView;
    this.circleProgress = circleProgress;
    this.countDown = countDown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewComboButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, because this layout is only ever inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches into parent; bind then searches parent, since no separate root exists.
    inflater.inflate(R.layout.view_combo_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewComboButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // circle_progress is checked before count_down, so when both are absent the error names
    // circle_progress.
    missingId: {
      id = R.id.circle_progress;
      CircleProgressBar circleProgress = rootView.findViewById(id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      // The root stored is whatever view was passed, the parent when coming from inflate.
      return new ViewComboButtonBinding(rootView, circleProgress, countDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

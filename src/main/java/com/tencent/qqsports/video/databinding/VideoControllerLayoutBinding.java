/*
 * Binds a layout whose FrameLayout root contains a single close button, floatCloseBtn. inflate
 * builds the view detached, optionally adds it to the parent, and then hands it to bind. bind
 * requires the button to be present and the root to be a FrameLayout.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class VideoControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView floatCloseBtn;

  private VideoControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView floatCloseBtn) {
    this.rootView = rootView;
    this.floatCloseBtn = floatCloseBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the parent supply the root's layout params;
    // addView does the attaching only when asked.
    View root = inflater.inflate(R.layout.video_controller_layout, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoControllerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // With only one lookup, a missing button makes the break skip the constructor, and the message
    // names float_close_btn through id.
    missingId: {
      id = R.id.float_close_btn;
      ImageView floatCloseBtn = rootView.findViewById(id);
      if (floatCloseBtn == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout, even though the
      // button was found.
      return new VideoControllerLayoutBinding((FrameLayout) rootView, floatCloseBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the volume tip layout, which has a FrameLayout root wrapping a LinearLayout that holds an
 * icon and a message. Unlike the orientation-lock tips, view_tips_layout here is a child found by
 * id, so bind performs three lookups and any of them can raise the missing-view error. Both
 * inflate overloads create the root and delegate to bind.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class ViewTipsVolumeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain ImageView here, where the orientation-lock tips use a Lottie view under the same id.
   */
  @NonNull
  public final ImageView tipsIcon;

  @NonNull
  public final TextView tipsMsg;

  @NonNull
  public final LinearLayout viewTipsLayout;

  private ViewTipsVolumeBinding(@NonNull FrameLayout rootView, @NonNull ImageView tipsIcon,
      @NonNull TextView tipsMsg, @NonNull LinearLayout viewTipsLayout) {
    this.rootView = rootView;
    this.tipsIcon = tipsIcon;
    this.tipsMsg = tipsMsg;
    this.viewTipsLayout = viewTipsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipsVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipsVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately below when requested.
    View root = inflater.inflate(R.layout.view_tips_volume, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipsVolumeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks tips_icon, tips_msg and view_tips_layout in that order; the first one not found is
    // the one named in the exception.
    missingId: {
      id = R.id.tips_icon;
      ImageView tipsIcon = rootView.findViewById(id);
      if (tipsIcon == null) {
        break missingId;
      }

      id = R.id.tips_msg;
      TextView tipsMsg = rootView.findViewById(id);
      if (tipsMsg == null) {
        break missingId;
      }

      id = R.id.view_tips_layout;
      LinearLayout viewTipsLayout = rootView.findViewById(id);
      if (viewTipsLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all three
      // lookups succeed.
      return new ViewTipsVolumeBinding((FrameLayout) rootView, tipsIcon, tipsMsg, viewTipsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

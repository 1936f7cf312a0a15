/*
 * Typed view holder for the quick entrance layout: a FrameLayout root with two ImageView children,
 * one of them named as a mask. bind checks both children by id and returns the holder. If either
 * is absent, bind throws with the resource name of the first one missing. The inflate overloads
 * only build the layout and then call bind.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.tvproj.R;

public final class TvQuickEntranceLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dlnaQuickEntrance;

  @NonNull
  public final ImageView dlnaQuickIv;

  @NonNull
  public final ImageView dlnaQuickIvMask;

  private TvQuickEntranceLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dlnaQuickEntrance, @NonNull ImageView dlnaQuickIv,
      @NonNull ImageView dlnaQuickIvMask) {
    this.rootView = rootView;
    this.dlnaQuickEntrance = dlnaQuickEntrance;
    this.dlnaQuickIv = dlnaQuickIv;
    this.dlnaQuickIvMask = dlnaQuickIvMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvQuickEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvQuickEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind, while the parent still
    // supplies layout params; attaching follows by hand.
    View root = inflater.inflate(R.layout.tv_quick_entrance_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvQuickEntranceLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    FrameLayout dlnaQuickEntrance = (FrameLayout) rootView;

    int id;
    // A failed lookup breaks out past the return, leaving id set to the child that was not found.
    missingId: {
      id = R.id.dlna_quick_iv;
      ImageView dlnaQuickIv = rootView.findViewById(id);
      if (dlnaQuickIv == null) {
        break missingId;
      }

      id = R.id.dlna_quick_iv_mask;
      ImageView dlnaQuickIvMask = rootView.findViewById(id);
      if (dlnaQuickIvMask == null) {
        break missingId;
      }

      return new TvQuickEntranceLayoutBinding((FrameLayout) rootView, dlnaQuickEntrance,
          dlnaQuickIv, dlnaQuickIvMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

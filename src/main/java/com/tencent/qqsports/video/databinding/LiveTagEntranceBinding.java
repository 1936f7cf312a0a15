/*
 * Inflates the live_tag_entrance layout and binds a RecyclingImageView and a CircleProgressBar
 * under a FrameLayout root. The no-parent overload delegates to the three-argument inflate. That
 * method inflates without attaching, adds the root to parent only when the flag is true, and calls
 * bind. bind accepts the view only when both ids resolve.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.common.widget.CircleProgressBar;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class LiveTagEntranceBinding implements ViewBinding {
  /**
   * The FrameLayout root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclingImageView image;

  @NonNull
  public final CircleProgressBar progressBar;

  private LiveTagEntranceBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclingImageView image, @NonNull CircleProgressBar progressBar) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTagEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned root has no layout params from a parent until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTagEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the false argument leaves attachment to the check
    // that follows.
    View root = inflater.inflate(R.layout.live_tag_entrance, parent, false);
    if (attachToParent) {
      // Adds the root to parent when requested. This requires parent to be non-null, or the call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTagEntranceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Checks image, then progress_bar. Whichever is found missing first leaves the block with id
    // still set to its id.
    missingId: {
      id = R.id.image;
      RecyclingImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircleProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if bind was given a root of another
      // type.
      return new LiveTagEntranceBinding((FrameLayout) rootView, image, progressBar);
    }
    // For example, with image present and progress_bar absent, the message names
    // R.id.progress_bar's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

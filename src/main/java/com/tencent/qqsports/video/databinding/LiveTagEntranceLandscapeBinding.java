/*
 * Binds a RecyclingImageView and a CircleProgressBar from the live_tag_entrance_landscape layout.
 * inflate places the layout's views directly into the supplied parent and calls bind on that
 * parent. As a result, the returned binding's root is the parent, and both fields refer to its
 * descendants.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.common.widget.CircleProgressBar;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class LiveTagEntranceLandscapeBinding implements ViewBinding {
  /**
   * Whatever view bind searched. After inflate this is the caller's parent, hence the general View
   * type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclingImageView image;

  @NonNull
  public final CircleProgressBar progressBar;

  private LiveTagEntranceLandscapeBinding(@NonNull View rootView,
      @NonNull RecyclingImageView image, @NonNull CircleProgressBar progressBar) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTagEntranceLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with NullPointerException("parent") before any inflation work is done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with attachment makes parent the only holder of the new views, so parent is what
    // bind receives.
    inflater.inflate(R.layout.live_tag_entrance_landscape, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveTagEntranceLandscapeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Looks up image and then progress_bar. A null result breaks out with id left at the missing
    // view's id.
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

      // No cast is needed here, since the root is kept as a plain View.
      return new LiveTagEntranceLandscapeBinding(rootView, image, progressBar);
    }
    // For example, if image cannot be found, progress_bar is never looked up, and the message
    // carries R.id.image's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

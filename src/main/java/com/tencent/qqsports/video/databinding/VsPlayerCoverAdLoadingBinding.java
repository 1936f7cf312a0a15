/*
 * Binds the cover ad loading layout: a LinearLayout root with an image, an ad title and a loading
 * speed text. Inflation creates a detached root, adds it to a parent only when asked, and hands it
 * to bind. bind finds the three children by id in order and throws a NullPointerException naming
 * the first one absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class VsPlayerCoverAdLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the image fetcher's RecyclingImageView, so only a view of that class under loading_ad_iv
   * passes the typed lookup.
   */
  @NonNull
  public final RecyclingImageView loadingAdIv;

  @NonNull
  public final TextView loadingAdTitle;

  @NonNull
  public final TextView loadingSpeedTv;

  private VsPlayerCoverAdLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclingImageView loadingAdIv, @NonNull TextView loadingAdTitle,
      @NonNull TextView loadingSpeedTv) {
    this.rootView = rootView;
    this.loadingAdIv = loadingAdIv;
    this.loadingAdTitle = loadingAdTitle;
    this.loadingSpeedTv = loadingSpeedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VsPlayerCoverAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VsPlayerCoverAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; it is never attached here.
    View root = inflater.inflate(R.layout.vs_player_cover_ad_loading, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VsPlayerCoverAdLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is loading_ad_iv, loading_ad_title, loading_speed_tv; a break at any step leaves
    // id set to that view's id for the message.
    missingId: {
      id = R.id.loading_ad_iv;
      RecyclingImageView loadingAdIv = rootView.findViewById(id);
      if (loadingAdIv == null) {
        break missingId;
      }

      id = R.id.loading_ad_title;
      TextView loadingAdTitle = rootView.findViewById(id);
      if (loadingAdTitle == null) {
        break missingId;
      }

      id = R.id.loading_speed_tv;
      TextView loadingSpeedTv = rootView.findViewById(id);
      if (loadingSpeedTv == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root element is not a
      // LinearLayout.
      return new VsPlayerCoverAdLoadingBinding((LinearLayout) rootView, loadingAdIv, loadingAdTitle,
          loadingSpeedTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

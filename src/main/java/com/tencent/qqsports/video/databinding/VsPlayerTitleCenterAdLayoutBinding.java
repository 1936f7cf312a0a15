/*
 * Holds typed references to a title ad layout rooted in a LinearLayout: the root, an image view
 * and a text view. Both inflate overloads end in bind, which looks up each child by id and either
 * returns a complete binding or throws naming the first missing id.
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

public final class VsPlayerTitleCenterAdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of a looked-up child.
   */
  @NonNull
  public final LinearLayout titleAdContentVg;

  @NonNull
  public final RecyclingImageView titleAdIv;

  @NonNull
  public final TextView titleAdTitle;

  private VsPlayerTitleCenterAdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout titleAdContentVg, @NonNull RecyclingImageView titleAdIv,
      @NonNull TextView titleAdTitle) {
    this.rootView = rootView;
    this.titleAdContentVg = titleAdContentVg;
    this.titleAdIv = titleAdIv;
    this.titleAdTitle = titleAdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VsPlayerTitleCenterAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VsPlayerTitleCenterAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new layout root rather than parent, and parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(R.layout.vs_player_title_center_ad_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VsPlayerTitleCenterAdLayoutBinding bind(@NonNull View rootView) {
    LinearLayout titleAdContentVg = (LinearLayout) rootView;

    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.title_ad_iv;
      RecyclingImageView titleAdIv = rootView.findViewById(id);
      if (titleAdIv == null) {
        break missingId;
      }

      id = R.id.title_ad_title;
      TextView titleAdTitle = rootView.findViewById(id);
      if (titleAdTitle == null) {
        break missingId;
      }

      return new VsPlayerTitleCenterAdLayoutBinding((LinearLayout) rootView, titleAdContentVg,
          titleAdIv, titleAdTitle);
    }
    // Reached only by a break, so id names the first failed lookup; if title_ad_iv is absent,
    // title_ad_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

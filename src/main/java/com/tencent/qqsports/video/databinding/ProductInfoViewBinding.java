/*
 * Exposes the six named children of product_info_view, whose root is a RelativeLayout. They are a
 * countdown image container, a LottieAnimationView, a RecyclingImageView and three text views for
 * title, subtitle and tag. bind resolves them one at a time in field order, and the first lookup
 * that returns null stops the sequence. Later views are then not searched, and the error names
 * only that first ID. A binding is returned only when all six lookups succeed, so every public
 * field is non-null.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class ProductInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout countdownImgContainer;

  @NonNull
  public final LottieAnimationView countdownLottie;

  @NonNull
  public final RecyclingImageView image;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  private ProductInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout countdownImgContainer,
      @NonNull LottieAnimationView countdownLottie, @NonNull RecyclingImageView image,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.countdownImgContainer = countdownImgContainer;
    this.countdownLottie = countdownLottie;
    this.image = image;
    this.tvSubTitle = tvSubTitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when a parent is given, which
    // is what bind expects to receive.
    View root = inflater.inflate(R.layout.product_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductInfoViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Each lookup assigns id before calling findViewById, so after any break the variable holds
      // exactly the ID that was not found.
      id = R.id.countdown_img_container;
      FrameLayout countdownImgContainer = rootView.findViewById(id);
      if (countdownImgContainer == null) {
        break missingId;
      }

      id = R.id.countdown_lottie;
      // If the view with this ID has another type, the assignment fails with ClassCastException
      // rather than a missing-view error.
      LottieAnimationView countdownLottie = rootView.findViewById(id);
      if (countdownLottie == null) {
        break missingId;
      }

      id = R.id.image;
      RecyclingImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ProductInfoViewBinding((RelativeLayout) rootView, countdownImgContainer,
          countdownLottie, image, tvSubTitle, tvTag, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, for example one ending in
    // id/tv_tag, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

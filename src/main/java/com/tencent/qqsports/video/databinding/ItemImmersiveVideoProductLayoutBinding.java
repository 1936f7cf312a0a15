/*
 * Binds the product item layout of the immersive video feed: a RelativeLayout root with a product
 * image and the text views tvTitle, tvMall, tvPrice, tvSalednum and tvPurchase. inflate builds the
 * view tree and hands its root to bind. bind resolves the six child views in a fixed order and
 * wraps them, with the root, in one holder whose fields cannot be reassigned. Any missing child
 * aborts binding with a NullPointerException, so callers get either a fully populated binding or
 * none.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

@SuppressWarnings({"all"})
public final class ItemImmersiveVideoProductLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclingImageView productImg;

  @NonNull
  public final TextView tvMall;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvSalednum;

  @NonNull
  public final TextView tvTitle;

  private ItemImmersiveVideoProductLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclingImageView productImg, @NonNull TextView tvMall, @NonNull TextView tvPrice,
      @NonNull TextView tvPurchase, @NonNull TextView tvSalednum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.productImg = productImg;
    this.tvMall = tvMall;
    this.tvPrice = tvPrice;
    this.tvPurchase = tvPurchase;
    this.tvSalednum = tvSalednum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImmersiveVideoProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImmersiveVideoProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. attachToParent decides
    // separately whether the root is added to it, and requires a non-null parent when true.
    View root = inflater.inflate(R.layout.item_immersive_video_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImmersiveVideoProductLayoutBinding bind(@NonNull View rootView) {
    // Lookups stop at the first null: the labelled break skips the constructor and lands on the
    // error path with id still set to that view's ID, whose resource name goes into the message.
    int id;
    missingId: {
      id = R.id.product_img;
      RecyclingImageView productImg = rootView.findViewById(id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.tv_mall;
      TextView tvMall = rootView.findViewById(id);
      if (tvMall == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_purchase;
      TextView tvPurchase = rootView.findViewById(id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_salednum;
      TextView tvSalednum = rootView.findViewById(id);
      if (tvSalednum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. A root of another type passed to
      // bind fails here with a ClassCastException, even after all six lookups succeed.
      return new ItemImmersiveVideoProductLayoutBinding((RelativeLayout) rootView, productImg,
          tvMall, tvPrice, tvPurchase, tvSalednum, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

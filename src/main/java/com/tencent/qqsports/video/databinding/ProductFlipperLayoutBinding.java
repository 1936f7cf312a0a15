/*
 * Wraps a layout whose root is itself a ProductViewFlipper and which has no child views bound by
 * ID, so the binding holds only that root. Both inflate overloads pass the inflated view to bind,
 * which only checks for null and casts.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.immersive.view.ProductViewFlipper;
import com.tencent.qqsports.video.R;

public final class ProductFlipperLayoutBinding implements ViewBinding {
  @NonNull
  private final ProductViewFlipper rootView;

  private ProductFlipperLayoutBinding(@NonNull ProductViewFlipper rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProductViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFlipperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFlipperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_flipper_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFlipperLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null argument is rejected here
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ProductViewFlipper.
    return new ProductFlipperLayoutBinding((ProductViewFlipper) rootView);
  }
}

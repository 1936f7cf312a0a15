/*
 * Binds the views of the immersive_video_controller_layout resource, a RelativeLayout root holding
 * a full-screen info view and a product flipper. inflate builds the root detached and adds it to
 * the parent only on request. bind then finds om_info_container and product_flipper in that order,
 * throwing with the resource name of the first one missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.immersive.FullScreenOMInfoView;
import com.tencent.qqsports.player.module.immersive.view.ProductViewFlipper;
import com.tencent.qqsports.video.R;

public final class ImmersiveVideoControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The id om_info_container is also bound by ImmerseAdVideoUiLayoutBinding, there as a
   * FrameLayout. Which class is found depends on the tree that bind searches.
   */
  @NonNull
  public final FullScreenOMInfoView omInfoContainer;

  @NonNull
  public final ProductViewFlipper productFlipper;

  private ImmersiveVideoControllerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FullScreenOMInfoView omInfoContainer, @NonNull ProductViewFlipper productFlipper) {
    this.rootView = rootView;
    this.omInfoContainer = omInfoContainer;
    this.productFlipper = productFlipper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveVideoControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmersiveVideoControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.immersive_video_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmersiveVideoControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.om_info_container;
      // A view of a different class under this id fails the assignment cast, not the null check.
      FullScreenOMInfoView omInfoContainer = rootView.findViewById(id);
      if (omInfoContainer == null) {
        break missingId;
      }

      id = R.id.product_flipper;
      ProductViewFlipper productFlipper = rootView.findViewById(id);
      if (productFlipper == null) {
        break missingId;
      }

      return new ImmersiveVideoControllerLayoutBinding((RelativeLayout) rootView, omInfoContainer,
          productFlipper);
    }
    // Reached only after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the immersive_super_like_bezier_item_view resource, a FrameLayout root with
 * two image views. inflate creates the tree detached, optionally attaches it, and hands it to
 * bind. bind finds img_ball and then img_ic, stops at the first missing one, and throws with its
 * resource name.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class ImmersiveSuperLikeBezierItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgBall;

  @NonNull
  public final ImageView imgIc;

  private ImmersiveSuperLikeBezierItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgBall, @NonNull ImageView imgIc) {
    this.rootView = rootView;
    this.imgBall = imgBall;
    this.imgIc = imgIc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveSuperLikeBezierItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmersiveSuperLikeBezierItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.immersive_super_like_bezier_item_view, parent, false);
    // addView is called on parent, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmersiveSuperLikeBezierItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_ball;
      ImageView imgBall = rootView.findViewById(id);
      if (imgBall == null) {
        break missingId;
      }

      id = R.id.img_ic;
      ImageView imgIc = rootView.findViewById(id);
      if (imgIc == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast runs only after both lookups succeed.
      return new ImmersiveSuperLikeBezierItemViewBinding((FrameLayout) rootView, imgBall, imgIc);
    }
    // id still holds the lookup that failed; for example, it is R.id.img_ic if only the second
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

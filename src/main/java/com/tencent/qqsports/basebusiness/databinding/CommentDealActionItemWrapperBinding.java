/*
 * Binds the comment action item layout, a LinearLayout row holding an image and a text view.
 * inflate creates the row and passes it to bind; bind looks up action_image and then action_tv. If
 * either is missing, bind throws NullPointerException naming the first missing id. Otherwise it
 * returns a binding that holds both views and the root.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class CommentDealActionItemWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionTv;

  private CommentDealActionItemWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionImage, @NonNull TextView actionTv) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionTv = actionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDealActionItemWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDealActionItemWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row the parent's layout params without attaching it.
    // The branch below adds it when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_deal_action_item_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDealActionItemWrapperBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.action_image;
      ImageView actionImage = rootView.findViewById(id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.action_tv;
      TextView actionTv = rootView.findViewById(id);
      if (actionTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a root of another
      // class surfaces as ClassCastException at this point.
      return new CommentDealActionItemWrapperBinding((LinearLayout) rootView, actionImage, actionTv
          );
    }
    // If action_image is missing, action_tv is never looked up, and the message carries
    // action_image's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the prop bubble user layout, a LinearLayout root with a user avatar image and a point
 * text. inflate creates the layout, optionally adds it to a parent, and passes the root to bind.
 * bind needs both child views and otherwise throws a NullPointerException naming the missing one.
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

@SuppressWarnings({"all"})
public final class LayoutBubblePropUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclingImageView ivUserAvatar;

  @NonNull
  public final TextView tvUserPoint;

  private LayoutBubblePropUserBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclingImageView ivUserAvatar, @NonNull TextView tvUserPoint) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.tvUserPoint = tvUserPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubblePropUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubblePropUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as in the one-argument inflate, the root gets no parent layout
    // parameters. Passing true for attachToParent in that case would fail at addView.
    View root = inflater.inflate(R.layout.layout_bubble_prop_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubblePropUserBinding bind(@NonNull View rootView) {
    // If the avatar is missing, id stays R.id.iv_user_avatar and the message names it; the point
    // text is looked up only after the avatar is found.
    int id;
    missingId: {
      id = R.id.iv_user_avatar;
      RecyclingImageView ivUserAvatar = rootView.findViewById(id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_point;
      TextView tvUserPoint = rootView.findViewById(id);
      if (tvUserPoint == null) {
        break missingId;
      }

      return new LayoutBubblePropUserBinding((LinearLayout) rootView, ivUserAvatar, tvUserPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a camera grid item's title text and VIP icon. The inflate overloads create
 * the layout and pass its root to bind. bind resolves tv_title, then vip_icon, and either builds
 * the holder or throws naming the first ID it could not find.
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

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class CameraGridItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VipView vipIcon;

  private CameraGridItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTitle,
      @NonNull VipView vipIcon) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraGridItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params; adding the root to parent is
    // left to the branch below.
    View root = inflater.inflate(R.layout.camera_grid_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGridItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      // The view found under vip_icon must be a VipView; the generic findViewById result is cast
      // on assignment, so any other type throws ClassCastException here.
      VipView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout for this cast to succeed.
      return new CameraGridItemLayoutBinding((RelativeLayout) rootView, tvTitle, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

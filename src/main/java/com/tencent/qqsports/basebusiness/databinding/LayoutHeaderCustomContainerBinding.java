/*
 * Binds the header custom container layout, whose root is a FrameLayout. inflate builds
 * R.layout.layout_header_custom_container, and bind looks up topBgImgView and then topBgView. The
 * binding is constructed only if both are found, so callers can use either field without a null
 * check.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;

public final class LayoutHeaderCustomContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclingImageView topBgImgView;

  /**
   * Typed as plain View, so any view class carrying the ID topBgView satisfies bind. Callers
   * needing a specific type must cast it themselves.
   */
  @NonNull
  public final View topBgView;

  private LayoutHeaderCustomContainerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclingImageView topBgImgView, @NonNull View topBgView) {
    this.rootView = rootView;
    this.topBgImgView = topBgImgView;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderCustomContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderCustomContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The root is added to it below when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_header_custom_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderCustomContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    // If both IDs are missing, topBgImgView is reported because it is checked first.
    missingId: {
      id = R.id.topBgImgView;
      RecyclingImageView topBgImgView = rootView.findViewById(id);
      if (topBgImgView == null) {
        break missingId;
      }

      id = R.id.topBgView;
      View topBgView = rootView.findViewById(id);
      if (topBgView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Any other root type throws ClassCastException even
      // though both children were found.
      return new LayoutHeaderCustomContainerBinding((FrameLayout) rootView, topBgImgView,
          topBgView);
    }
    // id names the lookup that failed, and getResourceName turns it into a readable resource name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

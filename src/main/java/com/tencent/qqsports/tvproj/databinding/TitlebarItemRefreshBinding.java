/*
 * Typed view holder for the refresh titlebar item: it exposes the layout root and its image and
 * progress children as final fields. Both inflate overloads end in bind, which finds each child by
 * id. If a child is absent, bind fails at once and reports the resource name of the first one it
 * cannot find.
 */
package com.tencent.qqsports.tvproj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.tvproj.R;

public final class TitlebarItemRefreshBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout titlebarActionBtn;

  @NonNull
  public final ImageView titlebarBtnImg;

  @NonNull
  public final ProgressBar titlebarProgress;

  private TitlebarItemRefreshBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout titlebarActionBtn, @NonNull ImageView titlebarBtnImg,
      @NonNull ProgressBar titlebarProgress) {
    this.rootView = rootView;
    this.titlebarActionBtn = titlebarActionBtn;
    this.titlebarBtnImg = titlebarBtnImg;
    this.titlebarProgress = titlebarProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlebarItemRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlebarItemRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than the parent, so bind
    // gets the view it expects, while the parent still supplies layout params; attaching is done
    // by hand afterwards.
    View root = inflater.inflate(R.layout.titlebar_item_refresh, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitlebarItemRefreshBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    RelativeLayout titlebarActionBtn = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.titlebar_btn_img;
      ImageView titlebarBtnImg = rootView.findViewById(id);
      if (titlebarBtnImg == null) {
        break missingId;
      }

      id = R.id.titlebar_progress;
      ProgressBar titlebarProgress = rootView.findViewById(id);
      if (titlebarProgress == null) {
        break missingId;
      }

      return new TitlebarItemRefreshBinding((RelativeLayout) rootView, titlebarActionBtn,
          titlebarBtnImg, titlebarProgress);
    }
    // id still holds the lookup that failed; for example, if the image is found but the progress
    // bar is not, the message names titlebar_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

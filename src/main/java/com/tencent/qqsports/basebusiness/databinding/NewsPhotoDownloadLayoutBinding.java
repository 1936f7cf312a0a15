/*
 * Binds the photo download layout: two Buttons, one to download and one to cancel, under a
 * RelativeLayout root. inflate builds R.layout.news_photo_download_layout, and bind looks up the
 * two buttons by ID. An instance is constructed only after both are found, so neither field is
 * ever null.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class NewsPhotoDownloadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The element with this ID must be a Button or subclass. Otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button newsPhotoDownloadButton;

  @NonNull
  public final Button newsPhotoDownloadCancel;

  private NewsPhotoDownloadLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button newsPhotoDownloadButton, @NonNull Button newsPhotoDownloadCancel) {
    this.rootView = rootView;
    this.newsPhotoDownloadButton = newsPhotoDownloadButton;
    this.newsPhotoDownloadCancel = newsPhotoDownloadCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPhotoDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPhotoDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root layout params fitted to it, while attachToRoot false
    // leaves adding it to the check below.
    View root = inflater.inflate(R.layout.news_photo_download_layout, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPhotoDownloadLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    // The download button is checked first, so if both buttons are missing the error names
    // news_photo_download_button.
    missingId: {
      id = R.id.news_photo_download_button;
      Button newsPhotoDownloadButton = rootView.findViewById(id);
      if (newsPhotoDownloadButton == null) {
        break missingId;
      }

      id = R.id.news_photo_download_cancel;
      Button newsPhotoDownloadCancel = rootView.findViewById(id);
      if (newsPhotoDownloadCancel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new NewsPhotoDownloadLayoutBinding((RelativeLayout) rootView, newsPhotoDownloadButton,
          newsPhotoDownloadCancel);
    }
    // id names the button that was not found, and getResourceName gives it as a resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the seek preview layout: a LinearLayout root with a time TextView, a Space, a ProgressBar
 * and a MappedImageView. Both inflate overloads end in bind, which checks the four children in a
 * fixed order and throws on the first missing view, so it never returns a partly bound object.
 * Callers that already hold an inflated root can call bind directly.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.videopreview.MappedImageView;
import com.tencent.qqsports.video.R;

public final class PlayerSeekPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentTimeTotalTimeTv;

  @NonNull
  public final Space fsSpaceHolder;

  @NonNull
  public final ProgressBar progressIndicatorBar;

  @NonNull
  public final MappedImageView videoPreviewIv;

  private PlayerSeekPreviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentTimeTotalTimeTv, @NonNull Space fsSpaceHolder,
      @NonNull ProgressBar progressIndicatorBar, @NonNull MappedImageView videoPreviewIv) {
    this.rootView = rootView;
    this.currentTimeTotalTimeTv = currentTimeTotalTimeTv;
    this.fsSpaceHolder = fsSpaceHolder;
    this.progressIndicatorBar = progressIndicatorBar;
    this.videoPreviewIv = videoPreviewIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and stays unattached.
   */
  @NonNull
  public static PlayerSeekPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSeekPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done below. attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.player_seek_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSeekPreviewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Example: if fs_space_holder is absent, the time view is found first. id is then set to
    // fs_space_holder, the lookup returns null, and the break carries that id to the exception.
    // The progress bar and image view are never searched.
    missingId: {
      id = R.id.current_time_total_time_tv;
      TextView currentTimeTotalTimeTv = rootView.findViewById(id);
      if (currentTimeTotalTimeTv == null) {
        break missingId;
      }

      id = R.id.fs_space_holder;
      Space fsSpaceHolder = rootView.findViewById(id);
      if (fsSpaceHolder == null) {
        break missingId;
      }

      id = R.id.progress_indicator_bar;
      ProgressBar progressIndicatorBar = rootView.findViewById(id);
      if (progressIndicatorBar == null) {
        break missingId;
      }

      id = R.id.video_preview_iv;
      MappedImageView videoPreviewIv = rootView.findViewById(id);
      if (videoPreviewIv == null) {
        break missingId;
      }

      // All four lookups passed; the root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new PlayerSeekPreviewLayoutBinding((LinearLayout) rootView, currentTimeTotalTimeTv,
          fsSpaceHolder, progressIndicatorBar, videoPreviewIv);
    }
    // The message uses the resource name rather than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the list_video_item layout and binds six of its views, including a RecyclingImageView
 * and two TextViews, under a FrameLayout root. Each inflate overload creates the root, attaches it
 * to a parent only on request, and passes it to bind. bind resolves each id in a fixed order. It
 * builds the binding only if all six are found; otherwise it throws an exception naming the first
 * absent id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class ListVideoItemBinding implements ViewBinding {
  /**
   * The inflated FrameLayout root, returned by getRoot with its concrete type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout cover;

  @NonNull
  public final RecyclingImageView img;

  @NonNull
  public final RelativeLayout leftDividerArea;

  @NonNull
  public final RelativeLayout rightContent;

  @NonNull
  public final TextView videoTime;

  private ListVideoItemBinding(@NonNull FrameLayout rootView, @NonNull TextView content,
      @NonNull RelativeLayout cover, @NonNull RecyclingImageView img,
      @NonNull RelativeLayout leftDividerArea, @NonNull RelativeLayout rightContent,
      @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.content = content;
    this.cover = cover;
    this.img = img;
    this.leftDividerArea = leftDividerArea;
    this.rightContent = rightContent;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: inflates with no parent and no attach, so the caller must add the root
    // to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view, while a non-null parent still
    // supplies layout params. Attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.list_video_item, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which is valid only when parent is non-null; a null
      // parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVideoItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Resolves content, cover, img, left_divider_area, right_content and video_time in order.
    // Breaking out at the first null keeps id pointing at that view for the error.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      RelativeLayout cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.img;
      RecyclingImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.left_divider_area;
      RelativeLayout leftDividerArea = rootView.findViewById(id);
      if (leftDividerArea == null) {
        break missingId;
      }

      id = R.id.right_content;
      RelativeLayout rightContent = rootView.findViewById(id);
      if (rightContent == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextView videoTime = rootView.findViewById(id);
      if (videoTime == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The cast still requires rootView to be a
      // FrameLayout, or it throws ClassCastException.
      return new ListVideoItemBinding((FrameLayout) rootView, content, cover, img, leftDividerArea,
          rightContent, videoTime);
    }
    // For example, with the first five views present and video_time missing, id is
    // R.id.video_time, and its resource name is appended to "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

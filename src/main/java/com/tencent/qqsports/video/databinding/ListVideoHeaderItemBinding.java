/*
 * Inflates the list_video_header_item layout and exposes five of its child views, with a
 * FrameLayout as root. Both inflate overloads end in bind. bind requires every listed id to
 * resolve under the root; it either builds the binding or throws, naming the first id that failed.
 * Callers can inflate detached or, by passing a parent and a true flag, have the root added to
 * that parent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class ListVideoHeaderItemBinding implements ViewBinding {
  /**
   * Kept as a FrameLayout so getRoot can return that type and callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final RelativeLayout leftDividerArea;

  @NonNull
  public final RelativeLayout rightContent;

  private ListVideoHeaderItemBinding(@NonNull FrameLayout rootView, @NonNull View blankView,
      @NonNull TextView content, @NonNull ImageView dot,
      @NonNull RelativeLayout leftDividerArea, @NonNull RelativeLayout rightContent) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.content = content;
    this.dot = dot;
    this.leftDividerArea = leftDividerArea;
    this.rightContent = rightContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVideoHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent, the inflater has no parent to take layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVideoHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but a false attach flag lets the inflater build layout params from
    // parent without adding the view. The view is added below only when asked.
    View root = inflater.inflate(R.layout.list_video_header_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVideoHeaderItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Looks up blank_view, content, dot, left_divider_area and right_content in that order. The
    // first null result stops the search, so later ids are never checked.
    missingId: {
      id = R.id.blank_view;
      View blankView = rootView.findViewById(id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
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

      // The cast requires the bound view to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ListVideoHeaderItemBinding((FrameLayout) rootView, blankView, content, dot,
          leftDividerArea, rightContent);
    }
    // For example, if blank_view and content resolve but dot does not, id is R.id.dot, and the
    // message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

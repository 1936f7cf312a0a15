/*
 * Binds the feed hot comment layout, whose FrameLayout root doubles as the hot comment container
 * and holds one extended text view for the comment. inflate creates the layout and passes the root
 * to bind. bind takes the root as the container, then looks up hot_comment_content by id. It
 * throws NullPointerException naming that id if the view is absent; otherwise it returns the root,
 * the container and the text view.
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
import com.tencent.qqsports.widgets.textview.TextViewEx;

public final class FeedHotCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: bind assigns the root view cast to FrameLayout, not a child found
   * by id.
   */
  @NonNull
  public final FrameLayout hotCommentContainer;

  @NonNull
  public final TextViewEx hotCommentContent;

  private FeedHotCommentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout hotCommentContainer, @NonNull TextViewEx hotCommentContent) {
    this.rootView = rootView;
    this.hotCommentContainer = hotCommentContainer;
    this.hotCommentContent = hotCommentContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHotCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedHotCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_hot_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedHotCommentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a FrameLayout throws
      // ClassCastException at once, and id is still unassigned at that point, which is fine
      // because no break can happen before the assignment below.
      FrameLayout hotCommentContainer = (FrameLayout) rootView;

      id = R.id.hot_comment_content;
      TextViewEx hotCommentContent = rootView.findViewById(id);
      if (hotCommentContent == null) {
        break missingId;
      }

      return new FeedHotCommentLayoutBinding((FrameLayout) rootView, hotCommentContainer,
          hotCommentContent);
    }
    // The only id that can reach this point is hot_comment_content, so the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

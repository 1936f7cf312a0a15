/*
 * Binds the comment action title layout, whose root view is itself the only bound view: a single
 * TextView. bind performs no id lookup. It checks the view for null, casts it to TextView, and
 * stores the same object as both the root and reportTitle.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class CommentDealTitleWrapperBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView reportTitle;

  private CommentDealTitleWrapperBinding(@NonNull TextView rootView,
      @NonNull TextView reportTitle) {
    this.rootView = rootView;
    this.reportTitle = reportTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDealTitleWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDealTitleWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_deal_title_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDealTitleWrapperBinding bind(@NonNull View rootView) {
    // The only failure case here is a null view, which is reported under the message "rootView";
    // no resource name is involved because nothing is looked up by id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root itself, not a child, so getRoot() and reportTitle refer to one object.
    // Changing text through either one changes the same view. A root that is not a TextView throws
    // ClassCastException here.
    TextView reportTitle = (TextView) rootView;

    return new CommentDealTitleWrapperBinding((TextView) rootView, reportTitle);
  }
}

/*
 * Wraps the prop_list_item_layout tree, whose root is a FrameLayout with no children bound by ID,
 * so the binding holds only the root. inflate creates it and passes it to bind, which rejects null
 * and casts.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PropListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PropListItemLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate yields the FrameLayout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.prop_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropListItemLayoutBinding bind(@NonNull View rootView) {
    // A null view fails here with a message naming the parameter, before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PropListItemLayoutBinding((FrameLayout) rootView);
  }
}

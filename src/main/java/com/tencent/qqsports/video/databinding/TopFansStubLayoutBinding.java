/*
 * Wraps a layout whose root view is itself a TopFansLayout, so the binding holds no child views
 * and exposes only that root. Both inflate overloads lead into bind, which rejects null and casts
 * the root. A root of any other class fails in that cast with a ClassCastException.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.view.TopFansLayout;
import com.tencent.qqsports.video.R;

public final class TopFansStubLayoutBinding implements ViewBinding {
  @NonNull
  private final TopFansLayout rootView;

  private TopFansStubLayoutBinding(@NonNull TopFansLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TopFansLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopFansStubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopFansStubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching still lets the parent build the root's layout params,
    // and addView below does the attaching. A caller can inflate now and add the view later by
    // passing false.
    View root = inflater.inflate(R.layout.top_fans_stub_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopFansStubLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TopFansStubLayoutBinding((TopFansLayout) rootView);
  }
}

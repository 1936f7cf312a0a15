/*
 * Inflates or wraps the prop container layout and exposes its FrameLayout root and one required
 * child container as typed fields. Both inflate overloads end in bind, which looks the child up by
 * id and either builds the immutable holder or throws an exception naming the missing id.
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

public final class FragmentPropContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout propShowContainer;

  private FragmentPropContainerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout propShowContainer) {
    this.rootView = rootView;
    this.propShowContainer = propShowContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params,
    // and the attach happens by hand below. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_prop_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropContainerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.prop_show_container;
      FrameLayout propShowContainer = (FrameLayout) rootView.findViewById(id);
      if (propShowContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top view is not a FrameLayout; it is
      // checked only after the child lookup has succeeded.
      return new FragmentPropContainerLayoutBinding((FrameLayout) rootView, propShowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a RelativeLayout-rooted layout to its single GSSameWeightNavView child. inflate creates
 * the tree and passes it to bind, which either returns the binding or throws a
 * NullPointerException naming the missing gsNavView id.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.gamesports.view.GSSameWeightNavView;
import com.tencent.qqsports.video.R;

public final class WrapperGsNavLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GSSameWeightNavView gsNavView;

  private WrapperGsNavLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull GSSameWeightNavView gsNavView) {
    this.rootView = rootView;
    this.gsNavView = gsNavView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsNavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsNavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the new root itself, and parent, if any, only lends layout
    // params.
    View root = inflater.inflate(R.layout.wrapper_gs_nav_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsNavLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the only lookup, so any failure here always reports gsNavView.
      id = R.id.gsNavView;
      GSSameWeightNavView gsNavView = rootView.findViewById(id);
      if (gsNavView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the lookup succeeds, so a root of another type
      // throws ClassCastException.
      return new WrapperGsNavLayoutBinding((RelativeLayout) rootView, gsNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

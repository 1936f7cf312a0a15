/*
 * Wraps the prop_panel_olympic_switch layout, a single TextView that is itself the root, so the
 * binding exposes that view only through getRoot. inflate builds it and forwards to bind, which
 * null-checks and casts.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PropPanelOlympicSwitchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PropPanelOlympicSwitchBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PropPanelOlympicSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropPanelOlympicSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the TextView layout params suited to the
    // parent while keeping it as the returned root.
    View root = inflater.inflate(R.layout.prop_panel_olympic_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropPanelOlympicSwitchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any View that is not a TextView or a subclass of it fails this cast.
    return new PropPanelOlympicSwitchBinding((TextView) rootView);
  }
}

/*
 * Wraps the player screen toast layout, whose root is a FrameLayout holding four ViewStub
 * children. Both inflate overloads build the view tree and then call bind, and bind also accepts a
 * root that was inflated elsewhere. bind looks up each stub by id and stops at the first one it
 * cannot find, so a returned binding holds no null field.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerScreenToastLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub commonCenterTipVs;

  @NonNull
  public final ViewStub fastSpeedTipVs;

  @NonNull
  public final ViewStub pauseTipVs;

  @NonNull
  public final ViewStub slowSpeedTipVs;

  /**
   * Private, so bind is the only way to build one; it stores the references bind found and checks
   * nothing itself.
   */
  private PlayerScreenToastLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub commonCenterTipVs, @NonNull ViewStub fastSpeedTipVs,
      @NonNull ViewStub pauseTipVs, @NonNull ViewStub slowSpeedTipVs) {
    this.rootView = rootView;
    this.commonCenterTipVs = commonCenterTipVs;
    this.fastSpeedTipVs = fastSpeedTipVs;
    this.pauseTipVs = pauseTipVs;
    this.slowSpeedTipVs = slowSpeedTipVs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerScreenToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root, and attaching happens by
    // hand below. When attachToParent is true, parent must be non-null, or addView is called on
    // null and throws.
    View root = inflater.inflate(R.layout.player_screen_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenToastLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id is set before each lookup, so a break leaves it naming the stub that was missing; later
    // stubs are not searched.
    missingId: {
      id = R.id.common_center_tip_vs;
      ViewStub commonCenterTipVs = rootView.findViewById(id);
      if (commonCenterTipVs == null) {
        break missingId;
      }

      id = R.id.fast_speed_tip_vs;
      ViewStub fastSpeedTipVs = rootView.findViewById(id);
      if (fastSpeedTipVs == null) {
        break missingId;
      }

      id = R.id.pause_tip_vs;
      ViewStub pauseTipVs = rootView.findViewById(id);
      if (pauseTipVs == null) {
        break missingId;
      }

      id = R.id.slow_speed_tip_vs;
      ViewStub slowSpeedTipVs = rootView.findViewById(id);
      if (slowSpeedTipVs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PlayerScreenToastLayoutBinding((FrameLayout) rootView, commonCenterTipVs,
          fastSpeedTipVs, pauseTipVs, slowSpeedTipVs);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

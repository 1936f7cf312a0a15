/*
 * Binds the anchor notice live layout, which shows an anchor's avatar, a verify badge, a
 * countdown, a view count, a live-room entry and two entrance text views. inflate creates the
 * layout and hands its root to bind; code that already has the view calls bind directly. bind
 * looks up the seven children in field order and stops at the first one missing, throwing
 * NullPointerException with that view's resource name. Once every lookup succeeds, it wraps the
 * root, cast to ConstraintLayout, together with the seven views.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;

public final class AnchorNoticeLiveViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Each view field below is looked up inside this root, so all of
   * them belong to the same inflated tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclingImageView anchorIcon;

  @NonNull
  public final RecyclingImageView anchorVerifyIcon;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final TextView globalViewNum;

  @NonNull
  public final TextView gotoLiveRoom;

  @NonNull
  public final TextView mainEntranceMsg;

  @NonNull
  public final TextView mainEntranceName;

  private AnchorNoticeLiveViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclingImageView anchorIcon, @NonNull RecyclingImageView anchorVerifyIcon,
      @NonNull TextView countDown, @NonNull TextView globalViewNum,
      @NonNull TextView gotoLiveRoom, @NonNull TextView mainEntranceMsg,
      @NonNull TextView mainEntranceName) {
    this.rootView = rootView;
    this.anchorIcon = anchorIcon;
    this.anchorVerifyIcon = anchorVerifyIcon;
    this.countDown = countDown;
    this.globalViewNum = globalViewNum;
    this.gotoLiveRoom = gotoLiveRoom;
    this.mainEntranceMsg = mainEntranceMsg;
    this.mainEntranceName = mainEntranceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorNoticeLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the result has no parent layout params and still
    // has to be added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorNoticeLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the view is added to it just below if
    // asked. Passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.anchor_notice_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorNoticeLiveViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each lookup first records its id in the shared variable. A failed check then leaves the
      // error path pointing at that exact view, even though every lookup reads the same variable.
      id = R.id.anchor_icon;
      RecyclingImageView anchorIcon = rootView.findViewById(id);
      if (anchorIcon == null) {
        break missingId;
      }

      id = R.id.anchor_verify_icon;
      RecyclingImageView anchorVerifyIcon = rootView.findViewById(id);
      if (anchorVerifyIcon == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.global_view_num;
      TextView globalViewNum = rootView.findViewById(id);
      if (globalViewNum == null) {
        break missingId;
      }

      // In this layout the live-room entry is a TextView. If the inflated view under this id is of
      // another class, the assignment fails with ClassCastException, not the missing-view error.
      id = R.id.goto_live_room;
      TextView gotoLiveRoom = rootView.findViewById(id);
      if (gotoLiveRoom == null) {
        break missingId;
      }

      id = R.id.main_entrance_msg;
      TextView mainEntranceMsg = rootView.findViewById(id);
      if (mainEntranceMsg == null) {
        break missingId;
      }

      id = R.id.main_entrance_name;
      TextView mainEntranceName = rootView.findViewById(id);
      if (mainEntranceName == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast can still throw
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new AnchorNoticeLiveViewBinding((ConstraintLayout) rootView, anchorIcon,
          anchorVerifyIcon, countDown, globalViewNum, gotoLiveRoom, mainEntranceMsg,
          mainEntranceName);
    }
    // For example, if count_down is missing, the anchor_icon and anchor_verify_icon lookups have
    // already succeeded, id still holds R.id.count_down, and the message names that id while the
    // remaining four views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

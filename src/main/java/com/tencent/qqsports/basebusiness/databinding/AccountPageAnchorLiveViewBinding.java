/*
 * Binds the account page's anchor live layout by inflating it and looking up five child views by
 * id, so callers get typed references instead of calling findViewById themselves. Both inflate
 * overloads end in bind, which is also the entry point when the view already exists. bind checks
 * the children in a fixed order: camera icon, view count, live-room entry, spacer, then entrance
 * message. The first one it cannot find stops the lookup, and bind throws NullPointerException
 * naming that id. Only when all five are found does it build the binding around the root cast to
 * ConstraintLayout.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;

public final class AccountPageAnchorLiveViewBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is typed as ConstraintLayout because bind casts the
   * layout's root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final TextView globalViewNum;

  @NonNull
  public final LinearLayout gotoLiveRoom;

  @NonNull
  public final Space marginSpacer;

  @NonNull
  public final TextView selfEntranceMsg;

  private AccountPageAnchorLiveViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraIcon, @NonNull TextView globalViewNum,
      @NonNull LinearLayout gotoLiveRoom, @NonNull Space marginSpacer,
      @NonNull TextView selfEntranceMsg) {
    this.rootView = rootView;
    this.cameraIcon = cameraIcon;
    this.globalViewNum = globalViewNum;
    this.gotoLiveRoom = gotoLiveRoom;
    this.marginSpacer = marginSpacer;
    this.selfEntranceMsg = selfEntranceMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPageAnchorLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root comes back detached and gets no layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPageAnchorLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // done by the branch below instead. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.account_page_anchor_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPageAnchorLiveViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.camera_icon;
      ImageView cameraIcon = rootView.findViewById(id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.global_view_num;
      TextView globalViewNum = rootView.findViewById(id);
      if (globalViewNum == null) {
        break missingId;
      }

      id = R.id.goto_live_room;
      LinearLayout gotoLiveRoom = rootView.findViewById(id);
      if (gotoLiveRoom == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      Space marginSpacer = rootView.findViewById(id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.self_entrance_msg;
      TextView selfEntranceMsg = rootView.findViewById(id);
      if (selfEntranceMsg == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root that is not a ConstraintLayout
      // fails here with ClassCastException, not with the missing-id error.
      return new AccountPageAnchorLiveViewBinding((ConstraintLayout) rootView, cameraIcon,
          globalViewNum, gotoLiveRoom, marginSpacer, selfEntranceMsg);
    }
    // getResourceName turns the int id into its full resource name. For example, if goto_live_room
    // is absent, the message ends with id/goto_live_room, and marginSpacer and self_entrance_msg
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

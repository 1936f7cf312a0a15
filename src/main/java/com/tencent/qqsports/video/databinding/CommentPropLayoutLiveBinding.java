/*
 * Binds the live prop comment layout, whose root must be a ConstraintLayout. inflate creates the
 * layout, adds it to a parent only when asked, and passes the root to bind. bind casts the root,
 * then looks up six child views by id in a fixed order and stores everything in public final
 * fields. The first missing child stops binding with a NullPointerException that names it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.view.PropNumView;
import com.tencent.qqsports.video.R;

public final class CommentPropLayoutLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind sets it by casting rootView, so no separate child view is looked
   * up for it.
   */
  @NonNull
  public final ConstraintLayout layoutPropMsg;

  @NonNull
  public final RecyclingImageView propIcon;

  @NonNull
  public final PropNumView propNum;

  @NonNull
  public final TextView tvPropName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final RecyclingImageView userImg;

  @NonNull
  public final View viewBg;

  private CommentPropLayoutLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutPropMsg, @NonNull RecyclingImageView propIcon,
      @NonNull PropNumView propNum, @NonNull TextView tvPropName, @NonNull TextView tvUserName,
      @NonNull RecyclingImageView userImg, @NonNull View viewBg) {
    this.rootView = rootView;
    this.layoutPropMsg = layoutPropMsg;
    this.propIcon = propIcon;
    this.propNum = propNum;
    this.tvPropName = tvPropName;
    this.tvUserName = tvUserName;
    this.userImg = userImg;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPropLayoutLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach step, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPropLayoutLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; adding to parent happens below only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.comment_prop_layout_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPropLayoutLiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Cast first, so a root that is not a ConstraintLayout fails with ClassCastException before
      // any child lookup runs.
      ConstraintLayout layoutPropMsg = (ConstraintLayout) rootView;

      id = R.id.prop_icon;
      RecyclingImageView propIcon = rootView.findViewById(id);
      if (propIcon == null) {
        break missingId;
      }

      id = R.id.prop_num;
      PropNumView propNum = rootView.findViewById(id);
      if (propNum == null) {
        break missingId;
      }

      id = R.id.tv_prop_name;
      TextView tvPropName = rootView.findViewById(id);
      if (tvPropName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_img;
      RecyclingImageView userImg = rootView.findViewById(id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is passed both as rootView and as layoutPropMsg.
      return new CommentPropLayoutLiveBinding((ConstraintLayout) rootView, layoutPropMsg, propIcon,
          propNum, tvPropName, tvUserName, userImg, viewBg);
    }
    // Example: if prop_icon and prop_num are found but tv_prop_name is not, id holds
    // R.id.tv_prop_name and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

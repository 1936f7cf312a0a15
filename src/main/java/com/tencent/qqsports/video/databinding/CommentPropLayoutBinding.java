/*
 * Binds the prop comment layout, whose root is a RelativeLayout, to typed fields for ten child
 * views. inflate creates the layout, adds it to a parent only on request, and hands the root to
 * bind. bind fetches each child by id in a fixed order and stops at the first one not present,
 * throwing a NullPointerException that carries that id's resource name. Callers then reach the
 * prop icon, count and progress views and the others through the returned object instead of
 * calling findViewById.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.view.PropNumView;
import com.tencent.qqsports.player.business.prop.view.PropProgressView;
import com.tencent.qqsports.video.R;

public final class CommentPropLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bgPart;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView propBtn;

  @NonNull
  public final RecyclingImageView propIcon;

  @NonNull
  public final PropNumView propNum;

  @NonNull
  public final PropProgressView propPropgress;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final RecyclingImageView userImg;

  private CommentPropLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bgPart,
      @NonNull TextView content, @NonNull LinearLayout contentContainer,
      @NonNull RelativeLayout headerContainer, @NonNull TextView propBtn,
      @NonNull RecyclingImageView propIcon, @NonNull PropNumView propNum,
      @NonNull PropProgressView propPropgress, @NonNull TextView rankText,
      @NonNull RecyclingImageView userImg) {
    this.rootView = rootView;
    this.bgPart = bgPart;
    this.content = content;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.propBtn = propBtn;
    this.propIcon = propIcon;
    this.propNum = propNum;
    this.propPropgress = propPropgress;
    this.rankText = rankText;
    this.userImg = userImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPropLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach step, so the root is returned detached and without
    // layout attributes from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPropLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the root is added below only when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.comment_prop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPropLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each of the ten steps follows the same pattern: set id, search, break on null. A new view in
    // the layout needs a step here, a field and a constructor argument in the same order.
    missingId: {
      id = R.id.bg_part;
      LinearLayout bgPart = rootView.findViewById(id);
      if (bgPart == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.prop_btn;
      TextView propBtn = rootView.findViewById(id);
      if (propBtn == null) {
        break missingId;
      }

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

      id = R.id.prop_propgress;
      PropProgressView propPropgress = rootView.findViewById(id);
      if (propPropgress == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = rootView.findViewById(id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.user_img;
      RecyclingImageView userImg = rootView.findViewById(id);
      if (userImg == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all ten children have been found.
      return new CommentPropLayoutBinding((RelativeLayout) rootView, bgPart, content,
          contentContainer, headerContainer, propBtn, propIcon, propNum, propPropgress, rankText,
          userImg);
    }
    // Example: if bg_part through prop_icon are found but prop_num is not, id holds R.id.prop_num
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the prop combo layout, a ConstraintLayout root. Its children show the user avatar, the
 * ivUserVip image, the user name, a prop icon, combo counts in propNum and tvLoveNum, the combo
 * text, layered background images, and stacked progress images that include a ComboProgressView.
 * bind resolves eighteen child views, including the barrier, group and space helpers, and every
 * one is required, so removing any of them from the layout makes binding throw. Both inflate
 * methods share one path: inflate detached, attach on request, then bind the inflated root.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.view.ComboProgressView;
import com.tencent.qqsports.player.business.prop.view.PropNumView;
import com.tencent.qqsports.video.R;

@SuppressWarnings({"all"})
public final class LayoutPropComboBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Barrier is a ConstraintLayout helper that positions other children against the edge of the
  // views it references. It is still looked up and required like any other child.
  @NonNull
  public final Barrier barrierContent;

  /**
   * 进度条
   */
  @NonNull
  public final Group groupProgress;

  /**
   * 底层进度
   */
  @NonNull
  public final ImageView ivBaseProgress;

  /**
   * 底部背景图
   */
  @NonNull
  public final ImageView ivBgExpand;

  /**
   * 左背景图
   */
  @NonNull
  public final ImageView ivBgLeft;

  /**
   * 右背景图
   */
  @NonNull
  public final ImageView ivBgRight;

  /**
   * 遮罩进度
   */
  @NonNull
  public final ComboProgressView ivMaskProgress;

  /**
   * 道具头像
   */
  @NonNull
  public final RecyclingImageView ivPropIcon;

  /**
   * 背景进度
   */
  @NonNull
  public final ImageView ivShadowProgress;

  /**
   * 用户头像
   */
  @NonNull
  public final RecyclingImageView ivUserImg;

  // Bound from iv_user_vip and required like the rest, so the layout must always contain it.
  @NonNull
  public final RecyclingImageView ivUserVip;

  /**
   * 底部内容
   */
  @NonNull
  public final ConstraintLayout layoutContentBottom;

  /**
   * 顶部内容
   */
  @NonNull
  public final ConstraintLayout layoutContentTop;

  /**
   * 礼物连击数
   */
  @NonNull
  public final PropNumView propNum;

  // A Space draws nothing itself, but it is still required, so removing it from the layout makes
  // bind throw.
  @NonNull
  public final Space spaceRight;

  /**
   * 连击文案
   */
  @NonNull
  public final TextView tvContent;

  /**
   * 连击数
   */
  @NonNull
  public final TextView tvLoveNum;

  /**
   * 用户名
   */
  @NonNull
  public final TextView tvUserName;

  // Parameters follow the alphabetical order of the view IDs, which matches both the field order
  // and the lookup order in bind.
  private LayoutPropComboBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierContent, @NonNull Group groupProgress,
      @NonNull ImageView ivBaseProgress, @NonNull ImageView ivBgExpand,
      @NonNull ImageView ivBgLeft, @NonNull ImageView ivBgRight,
      @NonNull ComboProgressView ivMaskProgress, @NonNull RecyclingImageView ivPropIcon,
      @NonNull ImageView ivShadowProgress, @NonNull RecyclingImageView ivUserImg,
      @NonNull RecyclingImageView ivUserVip, @NonNull ConstraintLayout layoutContentBottom,
      @NonNull ConstraintLayout layoutContentTop, @NonNull PropNumView propNum,
      @NonNull Space spaceRight, @NonNull TextView tvContent, @NonNull TextView tvLoveNum,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.barrierContent = barrierContent;
    this.groupProgress = groupProgress;
    this.ivBaseProgress = ivBaseProgress;
    this.ivBgExpand = ivBgExpand;
    this.ivBgLeft = ivBgLeft;
    this.ivBgRight = ivBgRight;
    this.ivMaskProgress = ivMaskProgress;
    this.ivPropIcon = ivPropIcon;
    this.ivShadowProgress = ivShadowProgress;
    this.ivUserImg = ivUserImg;
    this.ivUserVip = ivUserVip;
    this.layoutContentBottom = layoutContentBottom;
    this.layoutContentTop = layoutContentTop;
    this.propNum = propNum;
    this.spaceRight = spaceRight;
    this.tvContent = tvContent;
    this.tvLoveNum = tvLoveNum;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPropComboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPropComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets a non-null parent generate layout parameters for the root without
    // adding it. addView attaches it only when asked, and a null parent with attachToParent true
    // throws there.
    View root = inflater.inflate(R.layout.layout_prop_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPropComboBinding bind(@NonNull View rootView) {
    // id always holds the view being checked, so the error after a break names exactly one missing
    // ID. For example, if only prop_num is missing, thirteen lookups pass, id is R.id.prop_num,
    // and the message ends with its resource name.
    int id;
    missingId: {
      id = R.id.barrier_content;
      Barrier barrierContent = rootView.findViewById(id);
      if (barrierContent == null) {
        break missingId;
      }

      // Group is a ConstraintLayout helper that applies its visibility to the views it references,
      // so changing groupProgress changes all of them at once.
      id = R.id.group_progress;
      Group groupProgress = rootView.findViewById(id);
      if (groupProgress == null) {
        break missingId;
      }

      id = R.id.iv_base_progress;
      ImageView ivBaseProgress = rootView.findViewById(id);
      if (ivBaseProgress == null) {
        break missingId;
      }

      id = R.id.iv_bg_expand;
      ImageView ivBgExpand = rootView.findViewById(id);
      if (ivBgExpand == null) {
        break missingId;
      }

      id = R.id.iv_bg_left;
      ImageView ivBgLeft = rootView.findViewById(id);
      if (ivBgLeft == null) {
        break missingId;
      }

      id = R.id.iv_bg_right;
      ImageView ivBgRight = rootView.findViewById(id);
      if (ivBgRight == null) {
        break missingId;
      }

      id = R.id.iv_mask_progress;
      // The generic findViewById result is cast on assignment, so a view with this ID but of
      // another class fails here with a ClassCastException.
      ComboProgressView ivMaskProgress = rootView.findViewById(id);
      if (ivMaskProgress == null) {
        break missingId;
      }

      id = R.id.iv_prop_icon;
      RecyclingImageView ivPropIcon = rootView.findViewById(id);
      if (ivPropIcon == null) {
        break missingId;
      }

      id = R.id.iv_shadow_progress;
      ImageView ivShadowProgress = rootView.findViewById(id);
      if (ivShadowProgress == null) {
        break missingId;
      }

      id = R.id.iv_user_img;
      RecyclingImageView ivUserImg = rootView.findViewById(id);
      if (ivUserImg == null) {
        break missingId;
      }

      id = R.id.iv_user_vip;
      RecyclingImageView ivUserVip = rootView.findViewById(id);
      if (ivUserVip == null) {
        break missingId;
      }

      // findViewById searches the whole tree below rootView, so the nested ConstraintLayouts and
      // their contents are found the same way as direct children.
      id = R.id.layout_content_bottom;
      ConstraintLayout layoutContentBottom = rootView.findViewById(id);
      if (layoutContentBottom == null) {
        break missingId;
      }

      id = R.id.layout_content_top;
      ConstraintLayout layoutContentTop = rootView.findViewById(id);
      if (layoutContentTop == null) {
        break missingId;
      }

      id = R.id.prop_num;
      PropNumView propNum = rootView.findViewById(id);
      if (propNum == null) {
        break missingId;
      }

      id = R.id.space_right;
      Space spaceRight = rootView.findViewById(id);
      if (spaceRight == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_love_num;
      TextView tvLoveNum = rootView.findViewById(id);
      if (tvLoveNum == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires bind to receive the layout's root. A root of another
      // type throws ClassCastException here, even though every lookup succeeded.
      return new LayoutPropComboBinding((ConstraintLayout) rootView, barrierContent, groupProgress,
          ivBaseProgress, ivBgExpand, ivBgLeft, ivBgRight, ivMaskProgress, ivPropIcon,
          ivShadowProgress, ivUserImg, ivUserVip, layoutContentBottom, layoutContentTop, propNum,
          spaceRight, tvContent, tvLoveNum, tvUserName);
    }
    // getResourceName turns the saved int ID into its qualified name, of the form
    // package:id/tv_user_name, so the message points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

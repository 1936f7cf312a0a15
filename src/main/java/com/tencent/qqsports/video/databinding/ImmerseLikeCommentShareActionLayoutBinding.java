/*
 * Binds the views of the immerse_like_comment_share_action_layout resource, whose root is a
 * LinearLayout. inflate first creates the layout detached and only then, if asked, adds it to the
 * parent. It hands the root to bind, which looks up sixteen child views by id in a fixed order and
 * stores them, with the root, in final fields. The root is exposed twice, through getRoot and as
 * bottomActionContainer, so both refer to one object. A missing id stops the lookups and is
 * reported by resource name in a NullPointerException.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.immersive.ImmersiveVideoLikeView;
import com.tencent.qqsports.video.R;

public final class ImmerseLikeCommentShareActionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomActionContainer;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final LinearLayout danmakuArea;

  @NonNull
  public final TextView danmakuInput;

  @NonNull
  public final RelativeLayout danmakuInputContainer;

  @NonNull
  public final ImageView danmakuSettingsSwitch;

  @NonNull
  public final ImageView danmakuSwitch;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final LinearLayout likeContainer;

  @NonNull
  public final ImageView marketingBtn;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final ImmersiveVideoLikeView videoLike;

  /**
   * Only stores references after bind has confirmed every lookup. rootView and
   * bottomActionContainer arrive here as the same view.
   */
  private ImmerseLikeCommentShareActionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomActionContainer, @NonNull LinearLayout commentContainer,
      @NonNull LinearLayout danmakuArea, @NonNull TextView danmakuInput,
      @NonNull RelativeLayout danmakuInputContainer, @NonNull ImageView danmakuSettingsSwitch,
      @NonNull ImageView danmakuSwitch, @NonNull ImageView imgComment, @NonNull ImageView imgShare,
      @NonNull Space leftSpace, @NonNull LinearLayout likeContainer,
      @NonNull ImageView marketingBtn, @NonNull Space rightSpace,
      @NonNull LinearLayout shareContainer, @NonNull TextView tvComment, @NonNull TextView tvShare,
      @NonNull ImmersiveVideoLikeView videoLike) {
    this.rootView = rootView;
    this.bottomActionContainer = bottomActionContainer;
    this.commentContainer = commentContainer;
    this.danmakuArea = danmakuArea;
    this.danmakuInput = danmakuInput;
    this.danmakuInputContainer = danmakuInputContainer;
    this.danmakuSettingsSwitch = danmakuSettingsSwitch;
    this.danmakuSwitch = danmakuSwitch;
    this.imgComment = imgComment;
    this.imgShare = imgShare;
    this.leftSpace = leftSpace;
    this.likeContainer = likeContainer;
    this.marketingBtn = marketingBtn;
    this.rightSpace = rightSpace;
    this.shareContainer = shareContainer;
    this.tvComment = tvComment;
    this.tvShare = tvShare;
    this.videoLike = videoLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmerseLikeCommentShareActionLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into LayoutParams
    // and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmerseLikeCommentShareActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent, when given, only builds the root's LayoutParams,
    // and attaching is done separately below. This means inflate always returns the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.immerse_like_comment_share_action_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only under root, so attaching first does not change what it finds.
    return bind(root);
  }

  @NonNull
  public static ImmerseLikeCommentShareActionLayoutBinding bind(@NonNull View rootView) {
    // id records the lookup in progress. A failed lookup breaks out of the labelled block with id
    // still set, and the code after the block names that view in the error.
    int id;
    missingId: {
      // The root is cast directly. If the view passed to bind is not a LinearLayout, this throws
      // ClassCastException before any id is checked.
      LinearLayout bottomActionContainer = (LinearLayout) rootView;

      id = R.id.comment_container;
      // findViewById searches the root and its descendants, and the match is cast to the declared
      // type on assignment.
      LinearLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.danmaku_area;
      LinearLayout danmakuArea = rootView.findViewById(id);
      if (danmakuArea == null) {
        break missingId;
      }

      id = R.id.danmaku_input;
      TextView danmakuInput = rootView.findViewById(id);
      if (danmakuInput == null) {
        break missingId;
      }

      id = R.id.danmaku_input_container;
      RelativeLayout danmakuInputContainer = rootView.findViewById(id);
      if (danmakuInputContainer == null) {
        break missingId;
      }

      id = R.id.danmaku_settings_switch;
      ImageView danmakuSettingsSwitch = rootView.findViewById(id);
      if (danmakuSettingsSwitch == null) {
        break missingId;
      }

      id = R.id.danmaku_switch;
      ImageView danmakuSwitch = rootView.findViewById(id);
      if (danmakuSwitch == null) {
        break missingId;
      }

      id = R.id.img_comment;
      ImageView imgComment = rootView.findViewById(id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.left_space;
      Space leftSpace = rootView.findViewById(id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.like_container;
      LinearLayout likeContainer = rootView.findViewById(id);
      if (likeContainer == null) {
        break missingId;
      }

      id = R.id.marketing_btn;
      ImageView marketingBtn = rootView.findViewById(id);
      if (marketingBtn == null) {
        break missingId;
      }

      id = R.id.right_space;
      Space rightSpace = rootView.findViewById(id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = rootView.findViewById(id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.video_like;
      // Last lookup. For example, if only video_like is absent, the fifteen views already found
      // are discarded and the message names video_like.
      ImmersiveVideoLikeView videoLike = rootView.findViewById(id);
      if (videoLike == null) {
        break missingId;
      }

      // rootView is cast again here, giving the same object that is stored as
      // bottomActionContainer.
      return new ImmerseLikeCommentShareActionLayoutBinding((LinearLayout) rootView,
          bottomActionContainer, commentContainer, danmakuArea, danmakuInput,
          danmakuInputContainer, danmakuSettingsSwitch, danmakuSwitch, imgComment, imgShare,
          leftSpace, likeContainer, marketingBtn, rightSpace, shareContainer, tvComment, tvShare,
          videoLike);
    }
    // Converts the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

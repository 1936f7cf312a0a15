/*
 * Holds direct references to the views of the comment share content layout, so callers reach them
 * without repeated lookups. Both inflate overloads build
 * R.layout.fragment_comment_share_content_layout and pass the root to bind. bind resolves twenty
 * child IDs with findViewById and hands the results to the private constructor. An instance exists
 * only after every lookup has succeeded, so each public field is non-null and never reassigned.
 * The layout's top element must be a RelativeLayout, because bind casts the root to that type
 * before constructing.
 */
package com.tencent.qqsports.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.widget.ScrollViewEX;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;

public final class FragmentCommentShareContentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final RelativeLayout bottomQrContainer;

  @NonNull
  public final LinearLayout commentContentContainer;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView contentTopHead;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView dashLine;

  @NonNull
  public final TextView praiseText;

  @NonNull
  public final TextView promptTxt1;

  @NonNull
  public final TextView promptTxt2;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final RelativeLayout rlLeftContainer;

  /**
   * Typed as ScrollViewEX, so the element with ID scroll_view must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException rather than reporting a missing
   * view.
   */
  @NonNull
  public final ScrollViewEX scrollView;

  @NonNull
  public final RelativeLayout userIconContainer;

  @NonNull
  public final RelativeLayout userInfoView;

  @NonNull
  public final ImageView userLoginTypeIv;

  /**
   * The same type rule holds here: user_logo must be a RecyclingImageView, or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final RecyclingImageView userLogo;

  @NonNull
  public final TextView userName;

  /**
   * user_vip_icon must likewise be a VipView for bind to succeed.
   */
  @NonNull
  public final VipView userVipIcon;

  /**
   * Private, so bind is the only way to get an instance. The constructor stores what it is given
   * without checking, and relies on bind having already rejected every null lookup.
   */
  private FragmentCommentShareContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView articleTitle, @NonNull RelativeLayout bottomQrContainer,
      @NonNull LinearLayout commentContentContainer, @NonNull TextView commentText,
      @NonNull LinearLayout contentContainer, @NonNull ImageView contentTopHead,
      @NonNull FrameLayout contentView, @NonNull ImageView dashLine, @NonNull TextView praiseText,
      @NonNull TextView promptTxt1, @NonNull TextView promptTxt2, @NonNull ImageView qrCodeView,
      @NonNull RelativeLayout rlLeftContainer, @NonNull ScrollViewEX scrollView,
      @NonNull RelativeLayout userIconContainer, @NonNull RelativeLayout userInfoView,
      @NonNull ImageView userLoginTypeIv, @NonNull RecyclingImageView userLogo,
      @NonNull TextView userName, @NonNull VipView userVipIcon) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.bottomQrContainer = bottomQrContainer;
    this.commentContentContainer = commentContentContainer;
    this.commentText = commentText;
    this.contentContainer = contentContainer;
    this.contentTopHead = contentTopHead;
    this.contentView = contentView;
    this.dashLine = dashLine;
    this.praiseText = praiseText;
    this.promptTxt1 = promptTxt1;
    this.promptTxt2 = promptTxt2;
    this.qrCodeView = qrCodeView;
    this.rlLeftContainer = rlLeftContainer;
    this.scrollView = scrollView;
    this.userIconContainer = userIconContainer;
    this.userInfoView = userInfoView;
    this.userLoginTypeIv = userLoginTypeIv;
    this.userLogo = userLogo;
    this.userName = userName;
    this.userVipIcon = userVipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentShareContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentShareContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent's type build layout params from
    // the root's layout_ attributes, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_comment_share_content_layout, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly. With false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentShareContentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      id = R.id.article_title;
      TextView articleTitle = rootView.findViewById(id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.bottom_qr_container;
      RelativeLayout bottomQrContainer = rootView.findViewById(id);
      if (bottomQrContainer == null) {
        break missingId;
      }

      id = R.id.comment_content_container;
      LinearLayout commentContentContainer = rootView.findViewById(id);
      if (commentContentContainer == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_top_head;
      ImageView contentTopHead = rootView.findViewById(id);
      if (contentTopHead == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dash_line;
      ImageView dashLine = rootView.findViewById(id);
      if (dashLine == null) {
        break missingId;
      }

      id = R.id.praise_text;
      TextView praiseText = rootView.findViewById(id);
      if (praiseText == null) {
        break missingId;
      }

      id = R.id.prompt_txt1;
      TextView promptTxt1 = rootView.findViewById(id);
      if (promptTxt1 == null) {
        break missingId;
      }

      id = R.id.prompt_txt2;
      TextView promptTxt2 = rootView.findViewById(id);
      if (promptTxt2 == null) {
        break missingId;
      }

      id = R.id.qr_code_view;
      ImageView qrCodeView = rootView.findViewById(id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.rl_left_container;
      RelativeLayout rlLeftContainer = rootView.findViewById(id);
      if (rlLeftContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollViewEX scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_icon_container;
      RelativeLayout userIconContainer = rootView.findViewById(id);
      if (userIconContainer == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      RelativeLayout userInfoView = rootView.findViewById(id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.user_login_type_iv;
      ImageView userLoginTypeIv = rootView.findViewById(id);
      if (userLoginTypeIv == null) {
        break missingId;
      }

      id = R.id.user_logo;
      RecyclingImageView userLogo = rootView.findViewById(id);
      if (userLogo == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_vip_icon;
      VipView userVipIcon = rootView.findViewById(id);
      if (userVipIcon == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The cast still throws
      // ClassCastException if the root is not a RelativeLayout.
      return new FragmentCommentShareContentLayoutBinding((RelativeLayout) rootView, articleTitle,
          bottomQrContainer, commentContentContainer, commentText, contentContainer,
          contentTopHead, contentView, dashLine, praiseText, promptTxt1, promptTxt2, qrCodeView,
          rlLeftContainer, scrollView, userIconContainer, userInfoView, userLoginTypeIv, userLogo,
          userName, userVipIcon);
    }
    // id still holds the ID whose lookup failed, because each step assigns id before searching.
    // getResourceName turns that ID into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is partly built when this is thrown, since the constructor is called only after
    // every lookup succeeds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

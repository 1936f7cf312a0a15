/*
 * Binds the twelve views of the VIP reminder layout to final fields, covering the buttons, titles,
 * ticket area, login bar, tag and a placeholder. The layout is inflated directly into the caller's
 * parent, so the parent becomes the root and every view is found by id beneath it. bind walks the
 * ids in field order and throws on the first missing one, naming it by its resource name. No
 * constructed binding ever holds a null field, because the constructor is reached only after every
 * lookup succeeded.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.common.widget.AutoScaleTextView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.textview.TextViewEx;

public final class VipReminderViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView adLogo;

  @NonNull
  public final TextView btnLeftTv;

  @NonNull
  public final TextView btnRightTv;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TextViewEx loginInfoBar;

  @NonNull
  public final AutoScaleTextView subTitle;

  @NonNull
  public final LinearLayout ticketContainer;

  @NonNull
  public final TextView ticketDesc;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleAndBtn;

  /**
   * Typed as a plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View topPlaceHolder;

  @NonNull
  public final TextView tvTag;

  private VipReminderViewLayoutBinding(@NonNull View rootView, @NonNull ImageView adLogo,
      @NonNull TextView btnLeftTv, @NonNull TextView btnRightTv,
      @NonNull RelativeLayout contentContainer, @NonNull TextViewEx loginInfoBar,
      @NonNull AutoScaleTextView subTitle, @NonNull LinearLayout ticketContainer,
      @NonNull TextView ticketDesc, @NonNull TextView title, @NonNull LinearLayout titleAndBtn,
      @NonNull View topPlaceHolder, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.adLogo = adLogo;
    this.btnLeftTv = btnLeftTv;
    this.btnRightTv = btnRightTv;
    this.contentContainer = contentContainer;
    this.loginInfoBar = loginInfoBar;
    this.subTitle = subTitle;
    this.ticketContainer = ticketContainer;
    this.ticketDesc = ticketDesc;
    this.title = title;
    this.titleAndBtn = titleAndBtn;
    this.topPlaceHolder = topPlaceHolder;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VipReminderViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check that throws with the parameter name before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, LayoutInflater attaches the layout's views to parent
    // immediately, which is why bind receives parent rather than an inflated view.
    inflater.inflate(R.layout.vip_reminder_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static VipReminderViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The twelve lookups run from ad_logo to tv_tag. If both sub_title and tv_tag are missing,
    // control breaks at sub_title, the sixth check, and the later ones are never run.
    missingId: {
      id = R.id.ad_logo;
      ImageView adLogo = rootView.findViewById(id);
      if (adLogo == null) {
        break missingId;
      }

      id = R.id.btn_left_tv;
      TextView btnLeftTv = rootView.findViewById(id);
      if (btnLeftTv == null) {
        break missingId;
      }

      id = R.id.btn_right_tv;
      TextView btnRightTv = rootView.findViewById(id);
      if (btnRightTv == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.login_info_bar;
      TextViewEx loginInfoBar = rootView.findViewById(id);
      if (loginInfoBar == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AutoScaleTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.ticket_container;
      LinearLayout ticketContainer = rootView.findViewById(id);
      if (ticketContainer == null) {
        break missingId;
      }

      id = R.id.ticket_desc;
      TextView ticketDesc = rootView.findViewById(id);
      if (ticketDesc == null) {
        break missingId;
      }

      id = R.id.title;
      // Each generic findViewById result is cast to the declared type on assignment, so a view
      // with the right id but the wrong class throws ClassCastException rather than reaching the
      // missing-id path.
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_and_btn;
      LinearLayout titleAndBtn = rootView.findViewById(id);
      if (titleAndBtn == null) {
        break missingId;
      }

      id = R.id.top_place_holder;
      View topPlaceHolder = rootView.findViewById(id);
      if (topPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      return new VipReminderViewLayoutBinding(rootView, adLogo, btnLeftTv, btnRightTv,
          contentContainer, loginInfoBar, subTitle, ticketContainer, ticketDesc, title, titleAndBtn,
          topPlaceHolder, tvTag);
    }
    // Runs only after a break, and id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

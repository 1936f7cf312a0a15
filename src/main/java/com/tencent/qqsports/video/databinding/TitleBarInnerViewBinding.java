/*
 * Binds title_bar_inner_view, whose views are inflated straight into a caller-supplied parent
 * instead of under a root of their own. inflate adds the layout's views to parent and then binds
 * on parent. As a result getRoot() returns that parent, and the five required views are searched
 * for anywhere inside it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.video.R;

public final class TitleBarInnerViewBinding implements ViewBinding {
  /**
   * A plain View rather than a layout class, because it is whatever view the caller passed as
   * parent or to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView liveDot;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final TextView liveTitle;

  @NonNull
  public final VipView startVipIcon;

  @NonNull
  public final ImageView titleDropDown;

  private TitleBarInnerViewBinding(@NonNull View rootView, @NonNull ImageView liveDot,
      @NonNull ImageView liveIcon, @NonNull TextView liveTitle, @NonNull VipView startVipIcon,
      @NonNull ImageView titleDropDown) {
    this.rootView = rootView;
    this.liveDot = liveDot;
    this.liveIcon = liveIcon;
    this.liveTitle = liveTitle;
    this.startVipIcon = startVipIcon;
    this.titleDropDown = titleDropDown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarInnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so each call appends another set of children,
    // and bind then picks up whichever match findViewById meets first.
    inflater.inflate(R.layout.title_bar_inner_view, parent);
    // inflate's return value is ignored; binding parent directly makes getRoot() return parent.
    return bind(parent);
  }

  @NonNull
  public static TitleBarInnerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_dot;
      ImageView liveDot = rootView.findViewById(id);
      if (liveDot == null) {
        break missingId;
      }

      id = R.id.live_icon;
      ImageView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.live_title;
      TextView liveTitle = rootView.findViewById(id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.start_vip_icon;
      VipView startVipIcon = rootView.findViewById(id);
      if (startVipIcon == null) {
        break missingId;
      }

      id = R.id.title_drop_down;
      ImageView titleDropDown = rootView.findViewById(id);
      if (titleDropDown == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View that contains the five IDs is accepted as the
      // root.
      return new TitleBarInnerViewBinding(rootView, liveDot, liveIcon, liveTitle, startVipIcon,
          titleDropDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds top3_prop_user_layout, whose fourteen required views are inflated directly into a
 * caller-supplied parent, the same pattern as TitleBarInnerViewBinding. inflate attaches the
 * layout to parent and binds parent, so getRoot() is that parent and no root cast is needed. bind
 * looks up each ID in a fixed order and keeps the last one tried, so the exception it throws names
 * the first required view that is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class Top3PropUserLayoutBinding implements ViewBinding {
  /**
   * Set to the view bind was called with, so after inflate it is the caller's parent rather than
   * anything from the layout file.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView descTv;

  /**
   * Five icon fields use RecyclingImageView while gotoIv is a plain ImageView. The lookups in bind
   * are typed to match, so changing a view's class in the layout means changing its field type
   * too.
   */
  @NonNull
  public final RecyclingImageView fakeIcon;

  @NonNull
  public final TextView fakePoint;

  @NonNull
  public final ImageView gotoIv;

  @NonNull
  public final RecyclingImageView meIcon;

  @NonNull
  public final TextView mePoint;

  @NonNull
  public final TextView meRank;

  @NonNull
  public final RecyclingImageView top1Icon;

  @NonNull
  public final TextView top1Point;

  @NonNull
  public final RecyclingImageView top2Icon;

  @NonNull
  public final TextView top2Point;

  @NonNull
  public final RecyclingImageView top3Icon;

  @NonNull
  public final TextView top3Point;

  /**
   * Many neighbouring parameters share a type, such as the top1 to top3 icon and point pairs, so
   * argument order matters; bind passes them in field order.
   */
  private Top3PropUserLayoutBinding(@NonNull View rootView, @NonNull View bgView,
      @NonNull TextView descTv, @NonNull RecyclingImageView fakeIcon, @NonNull TextView fakePoint,
      @NonNull ImageView gotoIv, @NonNull RecyclingImageView meIcon, @NonNull TextView mePoint,
      @NonNull TextView meRank, @NonNull RecyclingImageView top1Icon, @NonNull TextView top1Point,
      @NonNull RecyclingImageView top2Icon, @NonNull TextView top2Point,
      @NonNull RecyclingImageView top3Icon, @NonNull TextView top3Point) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.descTv = descTv;
    this.fakeIcon = fakeIcon;
    this.fakePoint = fakePoint;
    this.gotoIv = gotoIv;
    this.meIcon = meIcon;
    this.mePoint = mePoint;
    this.meRank = meRank;
    this.top1Icon = top1Icon;
    this.top1Point = top1Point;
    this.top2Icon = top2Icon;
    this.top2Point = top2Point;
    this.top3Icon = top3Icon;
    this.top3Point = top3Point;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Top3PropUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException named parent before any inflation, since the inflated
    // views need a container to join.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an explicit attachToRoot the inflater attaches to the non-null parent, so repeated
    // calls add duplicate children and bind resolves the first match of each ID.
    inflater.inflate(R.layout.top3_prop_user_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static Top3PropUserLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bg_view, desc_tv, fake_icon, fake_point, goto_iv, me_icon, me_point, me_rank,
    // then the top1 to top3 icon and point pairs. For example, with both me_rank and top2_icon
    // missing, the break comes at me_rank and the message names only it.
    missingId: {
      id = R.id.bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.fake_icon;
      RecyclingImageView fakeIcon = rootView.findViewById(id);
      if (fakeIcon == null) {
        break missingId;
      }

      id = R.id.fake_point;
      TextView fakePoint = rootView.findViewById(id);
      if (fakePoint == null) {
        break missingId;
      }

      id = R.id.goto_iv;
      ImageView gotoIv = rootView.findViewById(id);
      if (gotoIv == null) {
        break missingId;
      }

      id = R.id.me_icon;
      RecyclingImageView meIcon = rootView.findViewById(id);
      if (meIcon == null) {
        break missingId;
      }

      id = R.id.me_point;
      TextView mePoint = rootView.findViewById(id);
      if (mePoint == null) {
        break missingId;
      }

      id = R.id.me_rank;
      TextView meRank = rootView.findViewById(id);
      if (meRank == null) {
        break missingId;
      }

      id = R.id.top1_icon;
      RecyclingImageView top1Icon = rootView.findViewById(id);
      if (top1Icon == null) {
        break missingId;
      }

      id = R.id.top1_point;
      TextView top1Point = rootView.findViewById(id);
      if (top1Point == null) {
        break missingId;
      }

      id = R.id.top2_icon;
      RecyclingImageView top2Icon = rootView.findViewById(id);
      if (top2Icon == null) {
        break missingId;
      }

      id = R.id.top2_point;
      TextView top2Point = rootView.findViewById(id);
      if (top2Point == null) {
        break missingId;
      }

      id = R.id.top3_icon;
      RecyclingImageView top3Icon = rootView.findViewById(id);
      if (top3Icon == null) {
        break missingId;
      }

      id = R.id.top3_point;
      TextView top3Point = rootView.findViewById(id);
      if (top3Point == null) {
        break missingId;
      }

      return new Top3PropUserLayoutBinding(rootView, bgView, descTv, fakeIcon, fakePoint, gotoIv,
          meIcon, mePoint, meRank, top1Icon, top1Point, top2Icon, top2Point, top3Icon, top3Point);
    }
    // Reached only by a break, when id holds the missing view's ID; getResourceName turns it into
    // a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

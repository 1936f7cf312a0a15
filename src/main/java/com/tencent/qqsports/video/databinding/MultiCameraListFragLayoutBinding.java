/*
 * Wraps the multi_camera_list_frag_layout view tree in one object of public final fields: a
 * RelativeLayout root with nine required descendants, including a PullToRefreshRecyclerView and a
 * VipView. inflate creates the tree and delegates to bind. bind searches for every id under the
 * root and either builds the binding or throws, naming the first id it could not find. Instances
 * hold the views only; they keep no other state.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.video.R;

/**
 * {@link ViewBinding} for {@link R.layout#multi_camera_list_frag_layout}
 * @see MultiCameraListFragLayoutBinding#inflate
 * @see MultiCameraListFragLayoutBinding#bind
 */
public final class MultiCameraListFragLayoutBinding implements ViewBinding {
  /**
   * The root is not searched for by id; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomBg;

  @NonNull
  public final PullToRefreshRecyclerView contentListView;

  @NonNull
  public final ImageView liveDot;

  @NonNull
  public final ImageView liveTagIcon;

  /**
   * titleContainer is itself a RelativeLayout found by id, distinct from the root even though both
   * have the same class.
   */
  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvCameraCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VipView vipIcon;

  private MultiCameraListFragLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomBg, @NonNull PullToRefreshRecyclerView contentListView,
      @NonNull ImageView liveDot, @NonNull ImageView liveTagIcon,
      @NonNull RelativeLayout titleContainer, @NonNull ImageView topBg,
      @NonNull TextView tvCameraCount, @NonNull TextView tvTitle, @NonNull VipView vipIcon) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.contentListView = contentListView;
    this.liveDot = liveDot;
    this.liveTagIcon = liveTagIcon;
    this.titleContainer = titleContainer;
    this.topBg = topBg;
    this.tvCameraCount = tvCameraCount;
    this.tvTitle = tvTitle;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiCameraListFragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the view is returned unattached, and the caller
    // must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiCameraListFragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only gives the inflater a type for layout params, because attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.multi_camera_list_frag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiCameraListFragLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // findViewById searches the root and all its descendants, so each required view may sit at any
    // depth. If two views share an id, the first one found in that search is bound.
    missingId: {
      id = R.id.bottom_bg;
      ImageView bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.content_list_view;
      PullToRefreshRecyclerView contentListView = rootView.findViewById(id);
      if (contentListView == null) {
        break missingId;
      }

      id = R.id.live_dot;
      ImageView liveDot = rootView.findViewById(id);
      if (liveDot == null) {
        break missingId;
      }

      id = R.id.live_tag_icon;
      ImageView liveTagIcon = rootView.findViewById(id);
      if (liveTagIcon == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.top_bg;
      ImageView topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_camera_count;
      TextView tvCameraCount = rootView.findViewById(id);
      if (tvCameraCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // vip_icon is checked last, so it is reported only when all eight earlier views exist.
      id = R.id.vip_icon;
      VipView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      return new MultiCameraListFragLayoutBinding((RelativeLayout) rootView, bottomBg,
          contentListView, liveDot, liveTagIcon, titleContainer, topBg, tvCameraCount, tvTitle,
          vipIcon);
    }
    // Reached only through a break, so id always holds the failed lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the player_bottom_sheet_list_layout tree: a LinearLayout root that also serves as the
 * listRoot field, plus its TitleBar and RecyclerViewEx children. inflate creates the tree and
 * defers to bind, which needs only two id lookups and fails with the missing id's name when either
 * is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

/**
 * {@link ViewBinding} for {@link R.layout#player_bottom_sheet_list_layout}
 * @see PlayerBottomSheetListLayoutBinding#inflate
 * @see PlayerBottomSheetListLayoutBinding#bind
 */
public final class PlayerBottomSheetListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout listRoot;

  @NonNull
  public final RecyclerViewEx recyclerView;

  @NonNull
  public final TitleBar titlebar;

  private PlayerBottomSheetListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listRoot, @NonNull RecyclerViewEx recyclerView,
      @NonNull TitleBar titlebar) {
    this.rootView = rootView;
    this.listRoot = listRoot;
    this.recyclerView = recyclerView;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBottomSheetListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBottomSheetListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_bottom_sheet_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBottomSheetListLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // listRoot is the root itself, so it needs no lookup and cannot be missing. A root that is
      // not a LinearLayout fails this cast before any id is checked.
      LinearLayout listRoot = (LinearLayout) rootView;

      // recyclerView is looked up before titlebar, so it is the one reported if both are absent.
      id = R.id.recyclerView;
      RecyclerViewEx recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as listRoot.
      return new PlayerBottomSheetListLayoutBinding((LinearLayout) rootView, listRoot, recyclerView,
          titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

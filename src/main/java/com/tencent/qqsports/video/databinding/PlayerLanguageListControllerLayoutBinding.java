/*
 * Wraps player_language_list_controller_layout in a typed holder for its FrameLayout root and four
 * children found by id: a LinearLayout bottom_switch, a RelativeLayout content_container, a
 * RecyclerViewEx recyler_view_list and a Switch switchBtn. The inflate overloads inflate the
 * resource and pass its root to bind. bind checks each id in that order and throws a
 * NullPointerException naming the first one missing, so a returned holder has all four set.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

public final class PlayerLanguageListControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed LinearLayout, unlike the FrameLayout field for the same id in the bottom-sheet language
   * binding, so each binding fits only its own layout's bottom_switch.
   */
  @NonNull
  public final LinearLayout bottomSwitch;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RecyclerViewEx recylerViewList;

  @NonNull
  public final Switch switchBtn;

  private PlayerLanguageListControllerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomSwitch, @NonNull RelativeLayout contentContainer,
      @NonNull RecyclerViewEx recylerViewList, @NonNull Switch switchBtn) {
    this.rootView = rootView;
    this.bottomSwitch = bottomSwitch;
    this.contentContainer = contentContainer;
    this.recylerViewList = recylerViewList;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLanguageListControllerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLanguageListControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attachToParent true with a null parent makes addView
    // fail.
    View root = inflater.inflate(R.layout.player_language_list_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLanguageListControllerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_switch;
      LinearLayout bottomSwitch = rootView.findViewById(id);
      if (bottomSwitch == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.recyler_view_list;
      RecyclerViewEx recylerViewList = rootView.findViewById(id);
      if (recylerViewList == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      Switch switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a FrameLayout throws
      // ClassCastException only once all four children were found.
      return new PlayerLanguageListControllerLayoutBinding((FrameLayout) rootView, bottomSwitch,
          contentContainer, recylerViewList, switchBtn);
    }
    // getResourceName turns the int id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

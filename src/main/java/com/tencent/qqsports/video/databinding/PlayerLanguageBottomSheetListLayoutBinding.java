/*
 * Wraps player_language_bottom_sheet_list_layout in a typed holder for its LinearLayout root and
 * four children found by id: a FrameLayout bottom_switch, a RecyclerViewEx recyclerView, a Switch
 * switchBtn and a TitleBar titlebar. listRoot is not looked up; it is the root itself, the same
 * object as the private rootView. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.video.R;

public final class PlayerLanguageBottomSheetListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed FrameLayout here, so a layout whose bottom_switch is another class fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final FrameLayout bottomSwitch;

  @NonNull
  public final LinearLayout listRoot;

  @NonNull
  public final RecyclerViewEx recyclerView;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TitleBar titlebar;

  private PlayerLanguageBottomSheetListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomSwitch, @NonNull LinearLayout listRoot,
      @NonNull RecyclerViewEx recyclerView, @NonNull Switch switchBtn,
      @NonNull TitleBar titlebar) {
    this.rootView = rootView;
    this.bottomSwitch = bottomSwitch;
    this.listRoot = listRoot;
    this.recyclerView = recyclerView;
    this.switchBtn = switchBtn;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLanguageBottomSheetListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLanguageBottomSheetListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the root; with attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.player_language_bottom_sheet_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLanguageBottomSheetListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_switch;
      FrameLayout bottomSwitch = rootView.findViewById(id);
      if (bottomSwitch == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a LinearLayout passes the
      // bottom_switch check and then throws ClassCastException.
      LinearLayout listRoot = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerViewEx recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // If recyclerView is found but switchBtn and titlebar are both missing, the message names
      // switchBtn because it is checked first.
      id = R.id.switchBtn;
      Switch switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      return new PlayerLanguageBottomSheetListLayoutBinding((LinearLayout) rootView, bottomSwitch,
          listRoot, recyclerView, switchBtn, titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sport_detail_match_single_player_short_fs layout, a LinearLayout holding nine required
 * slots with IDs text1 through text9. Each slot is wrapped by
 * SportDetailMatchSinglePlayerHighItemFsBinding.bind instead of being kept as a plain view, so the
 * nine fields are nested bindings whose getRoot() returns the slot view. bind walks the slots in
 * numeric order and binds each one before looking up the next.
 * SportDetailMatchSinglePlayerItemFsBinding calls this bind on its high_container view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class SportDetailMatchSinglePlayerShortFsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * There are nine parallel fields rather than an array, so code that handles every slot must name
   * text1 to text9 one by one.
   */
  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text1;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text2;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text3;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text4;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text5;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text6;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text7;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text8;

  @NonNull
  public final SportDetailMatchSinglePlayerHighItemFsBinding text9;

  /**
   * Argument order matches the slot numbers. All nine share one type, so swapping two arguments
   * would silently swap which slot each field points at.
   */
  private SportDetailMatchSinglePlayerShortFsBinding(@NonNull LinearLayout rootView,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text1,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text2,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text3,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text4,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text5,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text6,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text7,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text8,
      @NonNull SportDetailMatchSinglePlayerHighItemFsBinding text9) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportDetailMatchSinglePlayerShortFsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportDetailMatchSinglePlayerShortFsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but never attached by the inflater; attachment happens
    // only through the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.sport_detail_match_single_player_short_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportDetailMatchSinglePlayerShortFsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still names the missing slot. For
    // example, if text4 is absent the message ends with the resource name of text4, and text5 to
    // text9 are never looked up.
    missingId: {
      id = R.id.text1;
      View text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }
      // The nested bind runs immediately. A slot that exists but lacks its own required children
      // throws from inside that bind, with its own message, before later slots are checked.
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text1 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text1);

      id = R.id.text2;
      View text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text2 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text2);

      id = R.id.text3;
      View text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text3 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text3);

      id = R.id.text4;
      View text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text4 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text4);

      id = R.id.text5;
      View text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text5 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text5);

      id = R.id.text6;
      View text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text6 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text6);

      id = R.id.text7;
      View text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text7 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text7);

      id = R.id.text8;
      View text8 = rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text8 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text8);

      id = R.id.text9;
      View text9 = rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }
      SportDetailMatchSinglePlayerHighItemFsBinding binding_text9 = SportDetailMatchSinglePlayerHighItemFsBinding.bind(text9);

      // Requires a LinearLayout root, so when reached from
      // SportDetailMatchSinglePlayerItemFsBinding, the high_container view must itself be a
      // LinearLayout.
      return new SportDetailMatchSinglePlayerShortFsBinding((LinearLayout) rootView, binding_text1,
          binding_text2, binding_text3, binding_text4, binding_text5, binding_text6, binding_text7,
          binding_text8, binding_text9);
    }
    // getResourceName yields the package-qualified name, in the form package:id/text7, which is
    // appended after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

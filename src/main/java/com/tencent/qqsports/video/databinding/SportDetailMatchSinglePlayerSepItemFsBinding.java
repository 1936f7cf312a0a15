/*
 * Binds the sport_detail_match_single_player_sep_item_fs layout, exposing its RelativeLayout root
 * plus two required children, blank_view and seq. Inflation always ends in bind, which looks up
 * both IDs beneath the root and throws if either is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class SportDetailMatchSinglePlayerSepItemFsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blankView;

  @NonNull
  public final TextView seq;

  private SportDetailMatchSinglePlayerSepItemFsBinding(@NonNull RelativeLayout rootView,
      @NonNull View blankView, @NonNull TextView seq) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.seq = seq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportDetailMatchSinglePlayerSepItemFsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportDetailMatchSinglePlayerSepItemFsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sport_detail_match_single_player_sep_item_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportDetailMatchSinglePlayerSepItemFsBinding bind(@NonNull View rootView) {
    int id;
    // blank_view is checked before seq, so if both are missing the exception names blank_view.
    missingId: {
      id = R.id.blank_view;
      View blankView = rootView.findViewById(id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.seq;
      TextView seq = rootView.findViewById(id);
      if (seq == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; a different root type throws ClassCastException.
      return new SportDetailMatchSinglePlayerSepItemFsBinding((RelativeLayout) rootView, blankView,
          seq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the player_sw_float_top_title layout: a LinearLayout root holding an ImageView at
 * player_sw_title_dlna_entrance and a TextView at player_sw_top_inner_title. The inflate overloads
 * inflate the resource and hand the root to bind. bind looks up both children in that order and
 * returns a holder of final references. If a child is missing, bind throws naming that ID, so a
 * holder never has a null field.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerSwFloatTopTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerSwTitleDlnaEntrance;

  @NonNull
  public final TextView playerSwTopInnerTitle;

  private PlayerSwFloatTopTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playerSwTitleDlnaEntrance, @NonNull TextView playerSwTopInnerTitle) {
    this.rootView = rootView;
    this.playerSwTitleDlnaEntrance = playerSwTitleDlnaEntrance;
    this.playerSwTopInnerTitle = playerSwTopInnerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSwFloatTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSwFloatTopTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attaching happens only when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.player_sw_float_top_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSwFloatTopTitleBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so a break reports the view that failed. For example, if
    // the entrance image is found but the title is not, the message names
    // player_sw_top_inner_title.
    missingId: {
      id = R.id.player_sw_title_dlna_entrance;
      ImageView playerSwTitleDlnaEntrance = rootView.findViewById(id);
      if (playerSwTitleDlnaEntrance == null) {
        break missingId;
      }

      id = R.id.player_sw_top_inner_title;
      TextView playerSwTopInnerTitle = rootView.findViewById(id);
      if (playerSwTopInnerTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both children are found. Any other root type
      // throws ClassCastException here.
      return new PlayerSwFloatTopTitleBinding((LinearLayout) rootView, playerSwTitleDlnaEntrance,
          playerSwTopInnerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

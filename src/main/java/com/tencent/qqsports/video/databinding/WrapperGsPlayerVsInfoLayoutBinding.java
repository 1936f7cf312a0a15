/*
 * Binds the views of the wrapper_gs_player_vs_info_layout resource. These are one plain ImageView
 * in centerIV and two mirrored groups of four, each with a hero icon, a player logo and two text
 * views. inflate creates the tree under a RelativeLayout root, and bind resolves all nine children
 * by ID before building the holder, so a returned instance never has a null field. A missing child
 * ends binding with an exception that names it.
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

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class WrapperGsPlayerVsInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView centerIV;

  @NonNull
  public final RecyclingImageView leftHeroIcon;

  @NonNull
  public final TextView leftKda;

  @NonNull
  public final RecyclingImageView leftPlayerLogo;

  @NonNull
  public final TextView leftPlayerName;

  @NonNull
  public final RecyclingImageView rightHeroIcon;

  @NonNull
  public final TextView rightKda;

  @NonNull
  public final RecyclingImageView rightPlayerLogo;

  @NonNull
  public final TextView rightPlayerName;

  /**
   * Parameters arrive in field order. leftHeroIcon and leftPlayerLogo, and their right-hand
   * partners, share a type, so swapping them at the call in bind would compile yet bind the wrong
   * views.
   */
  private WrapperGsPlayerVsInfoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView centerIV, @NonNull RecyclingImageView leftHeroIcon,
      @NonNull TextView leftKda, @NonNull RecyclingImageView leftPlayerLogo,
      @NonNull TextView leftPlayerName, @NonNull RecyclingImageView rightHeroIcon,
      @NonNull TextView rightKda, @NonNull RecyclingImageView rightPlayerLogo,
      @NonNull TextView rightPlayerName) {
    this.rootView = rootView;
    this.centerIV = centerIV;
    this.leftHeroIcon = leftHeroIcon;
    this.leftKda = leftKda;
    this.leftPlayerLogo = leftPlayerLogo;
    this.leftPlayerName = leftPlayerName;
    this.rightHeroIcon = rightHeroIcon;
    this.rightKda = rightKda;
    this.rightPlayerLogo = rightPlayerLogo;
    this.rightPlayerName = rightPlayerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsPlayerVsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsPlayerVsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created against parent but not attached. With attachToParent true, parent must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.wrapper_gs_player_vs_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsPlayerVsInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so when a null result breaks the block, id names the
    // first missing view. If only rightKda were absent, six lookups would succeed and the message
    // would name R.id.rightKda's resource.
    missingId: {
      id = R.id.centerIV;
      ImageView centerIV = rootView.findViewById(id);
      if (centerIV == null) {
        break missingId;
      }

      id = R.id.leftHeroIcon;
      RecyclingImageView leftHeroIcon = rootView.findViewById(id);
      if (leftHeroIcon == null) {
        break missingId;
      }

      id = R.id.leftKda;
      TextView leftKda = rootView.findViewById(id);
      if (leftKda == null) {
        break missingId;
      }

      id = R.id.leftPlayerLogo;
      RecyclingImageView leftPlayerLogo = rootView.findViewById(id);
      if (leftPlayerLogo == null) {
        break missingId;
      }

      id = R.id.leftPlayerName;
      TextView leftPlayerName = rootView.findViewById(id);
      if (leftPlayerName == null) {
        break missingId;
      }

      id = R.id.rightHeroIcon;
      RecyclingImageView rightHeroIcon = rootView.findViewById(id);
      if (rightHeroIcon == null) {
        break missingId;
      }

      id = R.id.rightKda;
      TextView rightKda = rootView.findViewById(id);
      if (rightKda == null) {
        break missingId;
      }

      id = R.id.rightPlayerLogo;
      RecyclingImageView rightPlayerLogo = rootView.findViewById(id);
      if (rightPlayerLogo == null) {
        break missingId;
      }

      id = R.id.rightPlayerName;
      TextView rightPlayerName = rootView.findViewById(id);
      if (rightPlayerName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new WrapperGsPlayerVsInfoLayoutBinding((RelativeLayout) rootView, centerIV,
          leftHeroIcon, leftKda, leftPlayerLogo, leftPlayerName, rightHeroIcon, rightKda,
          rightPlayerLogo, rightPlayerName);
    }
    // Turns the saved integer ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

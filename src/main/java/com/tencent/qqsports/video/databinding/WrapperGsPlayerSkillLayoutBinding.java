/*
 * Binds the views of the wrapper_gs_player_skill_layout resource, whose root is a FrameLayout, to
 * sixteen typed fields in two mirrored groups of eight. Each group has a RelativeLayout container,
 * a GSHeroContainerView, two skill images, a hero image, an icon image and two text views. inflate
 * creates the tree and bind resolves each child by ID, so an instance exists only when all sixteen
 * views are found. A missing one ends binding with an exception that names it.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.gamesports.view.GSHeroContainerView;
import com.tencent.qqsports.video.R;

public final class WrapperGsPlayerSkillLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout leftContainer;

  @NonNull
  public final GSHeroContainerView leftItemContainer;

  @NonNull
  public final RecyclingImageView leftPlayeSkill1;

  @NonNull
  public final RecyclingImageView leftPlayeSkill2;

  @NonNull
  public final RecyclingImageView leftPlayerHero;

  @NonNull
  public final RecyclingImageView leftPlayerIcon;

  @NonNull
  public final TextView leftPlayerKda;

  @NonNull
  public final TextView leftPlayerName;

  @NonNull
  public final RelativeLayout rightContainer;

  @NonNull
  public final GSHeroContainerView rightItemContainer;

  @NonNull
  public final RecyclingImageView rightPlayeSkill1;

  @NonNull
  public final RecyclingImageView rightPlayeSkill2;

  @NonNull
  public final RecyclingImageView rightPlayerHero;

  @NonNull
  public final RecyclingImageView rightPlayerIcon;

  @NonNull
  public final TextView rightPlayerKda;

  @NonNull
  public final TextView rightPlayerName;

  /**
   * Receives the views in field order, left group then right group. Several neighbouring
   * parameters share a type, so swapping two arguments at the call in bind, such as leftPlayerHero
   * and leftPlayerIcon, would still compile but bind the wrong views.
   */
  private WrapperGsPlayerSkillLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout leftContainer, @NonNull GSHeroContainerView leftItemContainer,
      @NonNull RecyclingImageView leftPlayeSkill1, @NonNull RecyclingImageView leftPlayeSkill2,
      @NonNull RecyclingImageView leftPlayerHero, @NonNull RecyclingImageView leftPlayerIcon,
      @NonNull TextView leftPlayerKda, @NonNull TextView leftPlayerName,
      @NonNull RelativeLayout rightContainer, @NonNull GSHeroContainerView rightItemContainer,
      @NonNull RecyclingImageView rightPlayeSkill1, @NonNull RecyclingImageView rightPlayeSkill2,
      @NonNull RecyclingImageView rightPlayerHero, @NonNull RecyclingImageView rightPlayerIcon,
      @NonNull TextView rightPlayerKda, @NonNull TextView rightPlayerName) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.leftItemContainer = leftItemContainer;
    this.leftPlayeSkill1 = leftPlayeSkill1;
    this.leftPlayeSkill2 = leftPlayeSkill2;
    this.leftPlayerHero = leftPlayerHero;
    this.leftPlayerIcon = leftPlayerIcon;
    this.leftPlayerKda = leftPlayerKda;
    this.leftPlayerName = leftPlayerName;
    this.rightContainer = rightContainer;
    this.rightItemContainer = rightItemContainer;
    this.rightPlayeSkill1 = rightPlayeSkill1;
    this.rightPlayeSkill2 = rightPlayeSkill2;
    this.rightPlayerHero = rightPlayerHero;
    this.rightPlayerIcon = rightPlayerIcon;
    this.rightPlayerKda = rightPlayerKda;
    this.rightPlayerName = rightPlayerName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsPlayerSkillLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsPlayerSkillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is then called on it; false
    // leaves attachment to the caller.
    View root = inflater.inflate(R.layout.wrapper_gs_player_skill_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsPlayerSkillLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Sixteen lookups run in field order, and the first null breaks out with id still set to that
    // view's ID. If leftPlayerIcon is absent, the five lookups before it have succeeded and the
    // message names leftPlayerIcon's resource.
    missingId: {
      id = R.id.leftContainer;
      RelativeLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.leftItemContainer;
      GSHeroContainerView leftItemContainer = rootView.findViewById(id);
      if (leftItemContainer == null) {
        break missingId;
      }

      id = R.id.leftPlayeSkill1;
      RecyclingImageView leftPlayeSkill1 = rootView.findViewById(id);
      if (leftPlayeSkill1 == null) {
        break missingId;
      }

      id = R.id.leftPlayeSkill2;
      RecyclingImageView leftPlayeSkill2 = rootView.findViewById(id);
      if (leftPlayeSkill2 == null) {
        break missingId;
      }

      id = R.id.leftPlayerHero;
      RecyclingImageView leftPlayerHero = rootView.findViewById(id);
      if (leftPlayerHero == null) {
        break missingId;
      }

      id = R.id.leftPlayerIcon;
      RecyclingImageView leftPlayerIcon = rootView.findViewById(id);
      if (leftPlayerIcon == null) {
        break missingId;
      }

      id = R.id.leftPlayerKda;
      TextView leftPlayerKda = rootView.findViewById(id);
      if (leftPlayerKda == null) {
        break missingId;
      }

      id = R.id.leftPlayerName;
      TextView leftPlayerName = rootView.findViewById(id);
      if (leftPlayerName == null) {
        break missingId;
      }

      // The right group's lookups begin here, after all eight left views have been found.
      id = R.id.rightContainer;
      RelativeLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.rightItemContainer;
      GSHeroContainerView rightItemContainer = rootView.findViewById(id);
      if (rightItemContainer == null) {
        break missingId;
      }

      id = R.id.rightPlayeSkill1;
      RecyclingImageView rightPlayeSkill1 = rootView.findViewById(id);
      if (rightPlayeSkill1 == null) {
        break missingId;
      }

      id = R.id.rightPlayeSkill2;
      RecyclingImageView rightPlayeSkill2 = rootView.findViewById(id);
      if (rightPlayeSkill2 == null) {
        break missingId;
      }

      id = R.id.rightPlayerHero;
      RecyclingImageView rightPlayerHero = rootView.findViewById(id);
      if (rightPlayerHero == null) {
        break missingId;
      }

      id = R.id.rightPlayerIcon;
      RecyclingImageView rightPlayerIcon = rootView.findViewById(id);
      if (rightPlayerIcon == null) {
        break missingId;
      }

      id = R.id.rightPlayerKda;
      TextView rightPlayerKda = rootView.findViewById(id);
      if (rightPlayerKda == null) {
        break missingId;
      }

      id = R.id.rightPlayerName;
      TextView rightPlayerName = rootView.findViewById(id);
      if (rightPlayerName == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException here
      // rather than reporting a missing ID.
      return new WrapperGsPlayerSkillLayoutBinding((FrameLayout) rootView, leftContainer,
          leftItemContainer, leftPlayeSkill1, leftPlayeSkill2, leftPlayerHero, leftPlayerIcon,
          leftPlayerKda, leftPlayerName, rightContainer, rightItemContainer, rightPlayeSkill1,
          rightPlayeSkill2, rightPlayerHero, rightPlayerIcon, rightPlayerKda, rightPlayerName);
    }
    // Resolves the saved integer ID to its full resource name, in package:type/entry form, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

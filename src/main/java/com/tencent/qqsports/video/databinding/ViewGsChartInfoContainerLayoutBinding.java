/*
 * Binds a two-sided panel inside a RelativeLayout root. The fields come in mirrored left and right
 * pairs: colour flag, first-blood image, name, hero container, win-rate text and action text.
 * Alongside them sit a shared centre line, an economics text, and title and info containers. Both
 * inflate overloads produce a detached root, optionally added to the parent. bind resolves sixteen
 * children by id in the fields' alphabetical order, fails on the first one absent, and exposes the
 * root again as gsTopContentContainer.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.gamesports.view.GSHeroContainerView;
import com.tencent.qqsports.video.R;

public final class ViewGsChartInfoContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView economicsTV;

  @NonNull
  public final RelativeLayout gsInfoContainer;

  @NonNull
  public final View gsLeftColorFlag;

  @NonNull
  public final ImageView gsLeftFirstBloodIV;

  @NonNull
  public final TextView gsLeftName;

  @NonNull
  public final View gsRightColorFlag;

  @NonNull
  public final ImageView gsRightFirstBloodIV;

  @NonNull
  public final TextView gsRightName;

  @NonNull
  public final LinearLayout gsTitleContainer;

  /**
   * Same object as rootView; no lookup backs it.
   */
  @NonNull
  public final RelativeLayout gsTopContentContainer;

  /**
   * If this id resolves to a view that is not a GSHeroContainerView, the assignment in bind throws
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final GSHeroContainerView leftHeroContainer;

  @NonNull
  public final TextView leftInfoActionTV;

  @NonNull
  public final TextView leftWinRateTV;

  @NonNull
  public final GSHeroContainerView rightHeroContainer;

  @NonNull
  public final TextView rightInfoActionTV;

  @NonNull
  public final TextView rightWinRateTV;

  /**
   * The argument order must match the order in which bind passes them. Several neighbouring
   * parameters share the types TextView or View, so a swap would still compile but would attach
   * the wrong view to a field.
   */
  private ViewGsChartInfoContainerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerLine, @NonNull TextView economicsTV,
      @NonNull RelativeLayout gsInfoContainer, @NonNull View gsLeftColorFlag,
      @NonNull ImageView gsLeftFirstBloodIV, @NonNull TextView gsLeftName,
      @NonNull View gsRightColorFlag, @NonNull ImageView gsRightFirstBloodIV,
      @NonNull TextView gsRightName, @NonNull LinearLayout gsTitleContainer,
      @NonNull RelativeLayout gsTopContentContainer,
      @NonNull GSHeroContainerView leftHeroContainer, @NonNull TextView leftInfoActionTV,
      @NonNull TextView leftWinRateTV, @NonNull GSHeroContainerView rightHeroContainer,
      @NonNull TextView rightInfoActionTV, @NonNull TextView rightWinRateTV) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.economicsTV = economicsTV;
    this.gsInfoContainer = gsInfoContainer;
    this.gsLeftColorFlag = gsLeftColorFlag;
    this.gsLeftFirstBloodIV = gsLeftFirstBloodIV;
    this.gsLeftName = gsLeftName;
    this.gsRightColorFlag = gsRightColorFlag;
    this.gsRightFirstBloodIV = gsRightFirstBloodIV;
    this.gsRightName = gsRightName;
    this.gsTitleContainer = gsTitleContainer;
    this.gsTopContentContainer = gsTopContentContainer;
    this.leftHeroContainer = leftHeroContainer;
    this.leftInfoActionTV = leftInfoActionTV;
    this.leftWinRateTV = leftWinRateTV;
    this.rightHeroContainer = rightHeroContainer;
    this.rightInfoActionTV = rightInfoActionTV;
    this.rightWinRateTV = rightWinRateTV;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGsChartInfoContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGsChartInfoContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached against the parent so the root gets that parent's layout params.
    View root = inflater.inflate(R.layout.view_gs_chart_info_container_layout, parent, false);
    // Requires a non-null parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGsChartInfoContainerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Each null result breaks out of this block to the throw, skipping every later lookup and the
    // constructor. Example: if gsRightName is absent, the eight lookups before it succeed and id
    // is left at R.id.gsRightName. The message then names gsRightName, and leftHeroContainer
    // onward are never looked up.
    missingId: {
      id = R.id.centerLine;
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.economicsTV;
      TextView economicsTV = rootView.findViewById(id);
      if (economicsTV == null) {
        break missingId;
      }

      id = R.id.gsInfoContainer;
      RelativeLayout gsInfoContainer = rootView.findViewById(id);
      if (gsInfoContainer == null) {
        break missingId;
      }

      id = R.id.gsLeftColorFlag;
      View gsLeftColorFlag = rootView.findViewById(id);
      if (gsLeftColorFlag == null) {
        break missingId;
      }

      id = R.id.gsLeftFirstBloodIV;
      ImageView gsLeftFirstBloodIV = rootView.findViewById(id);
      if (gsLeftFirstBloodIV == null) {
        break missingId;
      }

      id = R.id.gsLeftName;
      TextView gsLeftName = rootView.findViewById(id);
      if (gsLeftName == null) {
        break missingId;
      }

      id = R.id.gsRightColorFlag;
      View gsRightColorFlag = rootView.findViewById(id);
      if (gsRightColorFlag == null) {
        break missingId;
      }

      id = R.id.gsRightFirstBloodIV;
      ImageView gsRightFirstBloodIV = rootView.findViewById(id);
      if (gsRightFirstBloodIV == null) {
        break missingId;
      }

      id = R.id.gsRightName;
      TextView gsRightName = rootView.findViewById(id);
      if (gsRightName == null) {
        break missingId;
      }

      id = R.id.gsTitleContainer;
      LinearLayout gsTitleContainer = rootView.findViewById(id);
      if (gsTitleContainer == null) {
        break missingId;
      }

      // Root cast placed in the middle of the sequence. id still holds R.id.gsTitleContainer here,
      // but that lookup already succeeded. A wrong root type throws ClassCastException instead of
      // reaching the missing-view message.
      RelativeLayout gsTopContentContainer = (RelativeLayout) rootView;

      id = R.id.leftHeroContainer;
      GSHeroContainerView leftHeroContainer = rootView.findViewById(id);
      if (leftHeroContainer == null) {
        break missingId;
      }

      id = R.id.leftInfoActionTV;
      TextView leftInfoActionTV = rootView.findViewById(id);
      if (leftInfoActionTV == null) {
        break missingId;
      }

      id = R.id.leftWinRateTV;
      TextView leftWinRateTV = rootView.findViewById(id);
      if (leftWinRateTV == null) {
        break missingId;
      }

      id = R.id.rightHeroContainer;
      GSHeroContainerView rightHeroContainer = rootView.findViewById(id);
      if (rightHeroContainer == null) {
        break missingId;
      }

      id = R.id.rightInfoActionTV;
      TextView rightInfoActionTV = rootView.findViewById(id);
      if (rightInfoActionTV == null) {
        break missingId;
      }

      id = R.id.rightWinRateTV;
      TextView rightWinRateTV = rootView.findViewById(id);
      if (rightWinRateTV == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null; rootView is passed twice, as the
      // root and as gsTopContentContainer.
      return new ViewGsChartInfoContainerLayoutBinding((RelativeLayout) rootView, centerLine,
          economicsTV, gsInfoContainer, gsLeftColorFlag, gsLeftFirstBloodIV, gsLeftName,
          gsRightColorFlag, gsRightFirstBloodIV, gsRightName, gsTitleContainer, gsTopContentContainer,
          leftHeroContainer, leftInfoActionTV, leftWinRateTV, rightHeroContainer, rightInfoActionTV,
          rightWinRateTV);
    }
    // getResourceName turns the last id tried into its readable name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

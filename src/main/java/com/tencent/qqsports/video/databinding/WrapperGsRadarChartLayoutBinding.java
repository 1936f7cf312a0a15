/*
 * Binds the views of the wrapper_gs_radar_chart_layout resource to typed fields. These are a
 * GSCustomRadarChart, its background view, left and right colour-flag views with their name text
 * views, and a left LinearLayout container. inflate builds the tree under a RelativeLayout root,
 * and bind looks up all seven children by ID. bind throws if any child is absent, so an instance
 * holds only non-null views.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.gamesports.view.GSCustomRadarChart;
import com.tencent.qqsports.video.R;

public final class WrapperGsRadarChartLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View gsRadarLeftColorFlag;

  @NonNull
  public final TextView gsRadarLeftName;

  @NonNull
  public final View gsRadarRightColorFlag;

  @NonNull
  public final TextView gsRadarRightName;

  @NonNull
  public final GSCustomRadarChart gsRadarView;

  @NonNull
  public final View gsRadarViewBg;

  /**
   * The only LinearLayout field; no right-side container appears among the fields.
   */
  @NonNull
  public final LinearLayout leftInfoContainer;

  private WrapperGsRadarChartLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View gsRadarLeftColorFlag, @NonNull TextView gsRadarLeftName,
      @NonNull View gsRadarRightColorFlag, @NonNull TextView gsRadarRightName,
      @NonNull GSCustomRadarChart gsRadarView, @NonNull View gsRadarViewBg,
      @NonNull LinearLayout leftInfoContainer) {
    this.rootView = rootView;
    this.gsRadarLeftColorFlag = gsRadarLeftColorFlag;
    this.gsRadarLeftName = gsRadarLeftName;
    this.gsRadarRightColorFlag = gsRadarRightColorFlag;
    this.gsRadarRightName = gsRadarRightName;
    this.gsRadarView = gsRadarView;
    this.gsRadarViewBg = gsRadarViewBg;
    this.leftInfoContainer = leftInfoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperGsRadarChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperGsRadarChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the layout parameters.
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.wrapper_gs_radar_chart_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperGsRadarChartLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, with id still set to that view's ID.
    // For example, if gsRadarView is absent, the four flag and name views were already found and
    // the message names R.id.gsRadarView's resource.
    missingId: {
      id = R.id.gsRadarLeftColorFlag;
      // The target type is View, so any view with this ID satisfies the lookup whatever its
      // subclass.
      View gsRadarLeftColorFlag = rootView.findViewById(id);
      if (gsRadarLeftColorFlag == null) {
        break missingId;
      }

      id = R.id.gsRadarLeftName;
      TextView gsRadarLeftName = rootView.findViewById(id);
      if (gsRadarLeftName == null) {
        break missingId;
      }

      id = R.id.gsRadarRightColorFlag;
      View gsRadarRightColorFlag = rootView.findViewById(id);
      if (gsRadarRightColorFlag == null) {
        break missingId;
      }

      id = R.id.gsRadarRightName;
      TextView gsRadarRightName = rootView.findViewById(id);
      if (gsRadarRightName == null) {
        break missingId;
      }

      id = R.id.gsRadarView;
      GSCustomRadarChart gsRadarView = rootView.findViewById(id);
      if (gsRadarView == null) {
        break missingId;
      }

      id = R.id.gsRadarViewBg;
      View gsRadarViewBg = rootView.findViewById(id);
      if (gsRadarViewBg == null) {
        break missingId;
      }

      id = R.id.leftInfoContainer;
      LinearLayout leftInfoContainer = rootView.findViewById(id);
      if (leftInfoContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new WrapperGsRadarChartLayoutBinding((RelativeLayout) rootView, gsRadarLeftColorFlag,
          gsRadarLeftName, gsRadarRightColorFlag, gsRadarRightName, gsRadarView, gsRadarViewBg,
          leftInfoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

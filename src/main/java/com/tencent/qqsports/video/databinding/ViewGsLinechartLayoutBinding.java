/*
 * Wraps the line chart layout, whose root is a LinearLayout, and holds its action bar, info
 * container, chart and x-axis label view as final fields. Inflation creates a fresh root and can
 * add it to a parent; both inflate overloads then call bind, which finds each child by id and
 * fails on the first one missing. Callers can also call bind directly on a view already inflated
 * from this layout.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.gamesports.view.GSActionResourceBar;
import com.tencent.qqsports.player.business.gamesports.view.GSCustomLineChart;
import com.tencent.qqsports.player.business.gamesports.view.GSCustomXAxisLabelView;
import com.tencent.qqsports.player.business.gamesports.view.GSLineChartInfoContainerView;
import com.tencent.qqsports.video.R;

public final class ViewGsLinechartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GSActionResourceBar gsActionBar;

  @NonNull
  public final GSLineChartInfoContainerView gsChartInfoView;

  @NonNull
  public final GSCustomLineChart gsChartView;

  @NonNull
  public final GSCustomXAxisLabelView gsCustomXAxisView;

  private ViewGsLinechartLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GSActionResourceBar gsActionBar,
      @NonNull GSLineChartInfoContainerView gsChartInfoView,
      @NonNull GSCustomLineChart gsChartView, @NonNull GSCustomXAxisLabelView gsCustomXAxisView) {
    this.rootView = rootView;
    this.gsActionBar = gsActionBar;
    this.gsChartInfoView = gsChartInfoView;
    this.gsChartView = gsChartView;
    this.gsCustomXAxisView = gsCustomXAxisView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGsLinechartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root whose layout params are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGsLinechartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // left to the explicit addView below, so the attached and detached cases share one path.
    View root = inflater.inflate(R.layout.view_gs_linechart_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGsLinechartLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so a layout missing several views reports only the first; if
    // gsActionBar and gsChartView are both absent, the message names gsActionBar.
    missingId: {
      id = R.id.gsActionBar;
      GSActionResourceBar gsActionBar = rootView.findViewById(id);
      if (gsActionBar == null) {
        break missingId;
      }

      id = R.id.gsChartInfoView;
      GSLineChartInfoContainerView gsChartInfoView = rootView.findViewById(id);
      if (gsChartInfoView == null) {
        break missingId;
      }

      id = R.id.gsChartView;
      GSCustomLineChart gsChartView = rootView.findViewById(id);
      if (gsChartView == null) {
        break missingId;
      }

      id = R.id.gsCustomXAxisView;
      GSCustomXAxisLabelView gsCustomXAxisView = rootView.findViewById(id);
      if (gsCustomXAxisView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, and only after all
      // four children were found.
      return new ViewGsLinechartLayoutBinding((LinearLayout) rootView, gsActionBar, gsChartInfoView,
          gsChartView, gsCustomXAxisView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

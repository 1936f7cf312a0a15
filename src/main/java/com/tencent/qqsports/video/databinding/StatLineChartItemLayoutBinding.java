/*
 * Binds the stat_line_chart_item_layout layout, a FrameLayout root whose single required child
 * chart_score_view must be a LineChartScoreView. Both inflate overloads inflate the resource and
 * hand the root to bind, which is the only path to the private constructor.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.stat.view.LineChartScoreView;
import com.tencent.qqsports.video.R;

public final class StatLineChartItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LineChartScoreView chartScoreView;

  private StatLineChartItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LineChartScoreView chartScoreView) {
    this.rootView = rootView;
    this.chartScoreView = chartScoreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatLineChartItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatLineChartItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; when it is true the root is added with addView
    // after inflation, which needs a non-null parent.
    View root = inflater.inflate(R.layout.stat_line_chart_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatLineChartItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chart_score_view;
      // findViewById searches the root itself and its descendants. The result is cast on
      // assignment, so a view with this ID but of another class throws ClassCastException.
      LineChartScoreView chartScoreView = rootView.findViewById(id);
      if (chartScoreView == null) {
        break missingId;
      }

      return new StatLineChartItemLayoutBinding((FrameLayout) rootView, chartScoreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

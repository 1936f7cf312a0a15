/*
 * Binds stat_line_chart_item_layout_fs, which has the same shape as
 * StatLineChartItemLayoutBinding: a FrameLayout root with one required chart_score_view, here of
 * type LineChartScoreViewFS. Inflation always passes through bind, which throws a
 * NullPointerException naming chart_score_view when that view is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.stat.view.LineChartScoreViewFS;
import com.tencent.qqsports.video.R;

public final class StatLineChartItemLayoutFsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Shares the ID chart_score_view with the non-FS binding, so each layout must hold the matching
   * class or the typed lookup in bind fails.
   */
  @NonNull
  public final LineChartScoreViewFS chartScoreView;

  private StatLineChartItemLayoutFsBinding(@NonNull FrameLayout rootView,
      @NonNull LineChartScoreViewFS chartScoreView) {
    this.rootView = rootView;
    this.chartScoreView = chartScoreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatLineChartItemLayoutFsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatLineChartItemLayoutFsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stat_line_chart_item_layout_fs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatLineChartItemLayoutFsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chart_score_view;
      LineChartScoreViewFS chartScoreView = rootView.findViewById(id);
      if (chartScoreView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root class throws ClassCastException here.
      return new StatLineChartItemLayoutFsBinding((FrameLayout) rootView, chartScoreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds two views of the line_chart_score_layout layout, a LineChartEx and a
 * MatchStatLineChartBgView, to final fields. inflate adds the layout's views straight into the
 * caller's parent and then calls bind on that parent. The binding's root is therefore the parent
 * itself, not a newly created view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.stat.view.LineChartEx;
import com.tencent.qqsports.player.module.datastat.view.MatchStatLineChartBgView;
import com.tencent.qqsports.video.R;

public final class LineChartScoreLayoutBinding implements ViewBinding {
  /**
   * Holds the view that bind searched. After inflate this is the caller's parent, which is why the
   * type is plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LineChartEx chart;

  @NonNull
  public final MatchStatLineChartBgView chartBgView;

  private LineChartScoreLayoutBinding(@NonNull View rootView, @NonNull LineChartEx chart,
      @NonNull MatchStatLineChartBgView chartBgView) {
    this.rootView = rootView;
    this.chart = chart;
    this.chartBgView = chartBgView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineChartScoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before inflating, because the layout has no detached
    // root to fall back on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind can find them by
    // searching parent's subtree.
    inflater.inflate(R.layout.line_chart_score_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LineChartScoreLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Looks up chart first and chart_bg_view second. The first lookup that returns null breaks out
    // of the block, and id still holds that lookup's id.
    missingId: {
      id = R.id.chart;
      LineChartEx chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_bg_view;
      MatchStatLineChartBgView chartBgView = rootView.findViewById(id);
      if (chartBgView == null) {
        break missingId;
      }

      return new LineChartScoreLayoutBinding(rootView, chart, chartBgView);
    }
    // Runs only after a break. For example, if chart is found but chart_bg_view is not, id is
    // R.id.chart_bg_view, and its resource name, in package:id/entry form, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

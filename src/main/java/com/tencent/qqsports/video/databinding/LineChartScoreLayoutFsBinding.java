/*
 * Binds a LineChartEx and a MatchStatLineChartLabelView from the line_chart_score_layout_fs
 * layout. inflate puts the layout's views directly under the given parent and calls bind on that
 * parent. The parent therefore becomes the binding's root, and both fields point at its
 * descendants.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.stat.view.LineChartEx;
import com.tencent.qqsports.player.module.datastat.view.MatchStatLineChartLabelView;
import com.tencent.qqsports.video.R;

public final class LineChartScoreLayoutFsBinding implements ViewBinding {
  /**
   * The view that bind searched. When inflate is used, this is the parent that was passed in, not
   * a view of the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LineChartEx chart;

  @NonNull
  public final MatchStatLineChartLabelView customTxt;

  private LineChartScoreLayoutFsBinding(@NonNull View rootView, @NonNull LineChartEx chart,
      @NonNull MatchStatLineChartLabelView customTxt) {
    this.rootView = rootView;
    this.chart = chart;
    this.customTxt = customTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineChartScoreLayoutFsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException("parent") up front, since the inflated views need an existing
    // container to live in.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching during inflation means the views exist only inside parent, so parent is what gets
    // bound and returned as root.
    inflater.inflate(R.layout.line_chart_score_layout_fs, parent);
    return bind(parent);
  }

  @NonNull
  public static LineChartScoreLayoutFsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Checks chart, then custom_txt. A null result leaves the block with id still set to the view
    // that was missing.
    missingId: {
      id = R.id.chart;
      LineChartEx chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.custom_txt;
      MatchStatLineChartLabelView customTxt = rootView.findViewById(id);
      if (customTxt == null) {
        break missingId;
      }

      return new LineChartScoreLayoutFsBinding(rootView, chart, customTxt);
    }
    // Runs only on a break. For example, when custom_txt is absent, id equals R.id.custom_txt, and
    // the thrown message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

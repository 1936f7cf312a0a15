/*
 * A list row wrapper that hosts a full-screen score-trend chart: it inflates the chart layout once
 * for each row view and passes every bound item to the chart view.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.player.business.stat.view.LineChartScoreViewFS;
import com.tencent.qqsports.player.module.datastat.pojo.MatchStatTrendWrapperData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

public class MatchStatLineChartWrapperFs extends ListViewBaseWrapper {
    private static final String TAG = "MatchStatLineChartWrapperFs";
    private LineChartScoreViewFS mChartView;

    public MatchStatLineChartWrapperFs(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isParentSelected, boolean isLast, ViewGroup rootView) {
        // The view and the chart reference are created only on the first inflation; a recycled row
        // keeps both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stat_line_chart_item_layout_fs, rootView, false);
            mChartView = (LineChartScoreViewFS) convertView.findViewById(R.id.chart_score_view);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object owner, Object item, int position, int viewType, boolean isParentSelected, boolean isLast) {
        if (mChartView != null) {
            if (item instanceof MatchStatTrendWrapperData) {
                mChartView.fillData((MatchStatTrendWrapperData) item);
            } else {
                // Any other item type passes null to the chart instead of skipping the call.
                mChartView.fillData(null);
            }
        }
    }
}

/*
 * Hosts a LineChartScoreView in a list row and hands it the trend data on each bind; the view is
 * inflated once and reused across binds.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.player.module.datastat.pojo.MatchStatTrendWrapperData;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

/**
 * Description: 折线图(走势图)
 */

public class MatchStatLineChartWrapper extends ListViewBaseWrapper {
    private static final String TAG = "MatchStatLineChartWrapper";

    private LineChartScoreView mChartView;

    public MatchStatLineChartWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int cfgIndex, boolean isSelectedBkg, boolean isLastItem, ViewGroup parent) {
        // Inflates only on the first call; later calls return the same view, so mChartView is set
        // once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stat_line_chart_item_layout, parent, false);
            mChartView = (LineChartScoreView) convertView.findViewById(R.id.chart_score_view);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object selectedData, Object data, int cfgIndex, int itemCount, boolean isSelectedBkg, boolean isItemCornerNeededBy) {
        // Guards against a bind before inflation, when mChartView is still null.
        if (mChartView != null) {
            if (data instanceof MatchStatTrendWrapperData) {
                mChartView.fillData((MatchStatTrendWrapperData) data);
            } else {
                mChartView.fillData(null);
            }
        }
    }
}

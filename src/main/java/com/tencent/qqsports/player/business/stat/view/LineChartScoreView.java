/*
 * Extends LineChartScoreViewFS with its own layout and a MatchStatLineChartBgView overlay sized to
 * the chart's content rectangle. It also draws quarter lines at both ends of the time axis and
 * restyles the legend (inside the chart, square forms) and the quarter lines (solid, one pixel
 * wide).
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.player.module.datastat.pojo.MatchStatTrendWrapperData;
import com.tencent.qqsports.player.module.datastat.view.MatchStatLineChartBgView;
import com.tencent.qqsports.video.R;

/**
 * 比分折线图+底部小节文字标题图表中A包范例
 *
 */
public class LineChartScoreView extends LineChartScoreViewFS {

    /**
     * Must keep no initializer: init() runs from the superclass constructor before this class's
     * field initializers, so an explicit "= null" would wipe the value found there.
     */
    private MatchStatLineChartBgView mBgView;

    public LineChartScoreView(Context context) {
        super(context);
    }

    public LineChartScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mBgView = (MatchStatLineChartBgView) findViewById(R.id.chart_bg_view);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.line_chart_score_layout;
    }

    @Override
    protected void initLegend(Legend legend) {
        super.initLegend(legend);
        if (mChartView != null) {
            legend.setDrawInside(true);
            legend.setYOffset(SystemUtil.dpToPx(6));
            legend.setXOffset(SystemUtil.dpToPx(4));
            legend.setTextSize(12f);
            legend.setForm(Legend.LegendForm.SQUARE);
        }
    }

    /**
     * Replaces the parent's dashed style instead of extending it.
     */
    @Override
    protected void applyLimitLineStyle(LimitLine limitLine) {
        if (limitLine != null) {
            limitLine.setLineWidth(SystemUtil.onePxInDp());
            limitLine.setLineColor(lineColor);
        }
    }

    @Override
    public void fillData(MatchStatTrendWrapperData wrapperData) {
        super.fillData(wrapperData);
        if (mWrapperData != null) {
            mBgView.setVisibility(VISIBLE);
            relayoutBg();
        } else {
            mBgView.setVisibility(INVISIBLE);
        }

    }

    private void relayoutBg() {
        // Posted so the content edges are read after the chart lays out; mWrapperData is re-read
        // at run time, and in landscape the background keeps its earlier content.
        UiThreadUtil.postRunnable(() -> {
            if (mWrapperData != null && !SystemUtil.isLandscapeOrientation()) {
                mBgView.setContent(mChartView.getViewPortHandler().contentLeft(), mChartView.getViewPortHandler().contentRight(), mChartView.getViewPortHandler().contentTop(),
                        mChartView.getViewPortHandler().contentBottom(), mWrapperData.mQuarterCount);
            }
        });

    }

    /**
     * True makes setAxis also add limit lines at second 0 and after the last quarter.
     */
    @Override
    protected boolean drawBorderLine() {
        return true;
    }
}

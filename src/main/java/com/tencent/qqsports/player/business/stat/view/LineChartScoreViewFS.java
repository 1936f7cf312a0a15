/*
 * Shows a game's score over time as a LineChart inside a RelativeLayout, with a
 * MatchStatLineChartLabelView below it for quarter labels. The constructors read line and label
 * colors from XML attributes; init then inflates the layout, turns off touch and zoom, and styles
 * the legend and axes through hooks that subclasses override. fillData stores the trend data and
 * rebuilds the axes in setAxis, with x in game seconds, a limit line per quarter boundary and a
 * right y axis from 0 to a rounded-up maximum score. It then sets the line data and, 100 ms later,
 * lays the labels out against the chart's content edges.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.datastat.pojo.MatchStatTrendWrapperData;
import com.tencent.qqsports.player.module.datastat.view.MatchStatLineChartLabelView;
import com.tencent.qqsports.video.R;

/**
 * 比分折线图图表范例
 *
 */
public class LineChartScoreViewFS extends RelativeLayout {
    private static final String TAG = "LineChartScoreView";

    /**
     * Step between right-axis labels and grid lines, in points.
     */
    public static final int SCORE_SEP = 30;

    public static final int SECONDS_IN_NORMAL_QUARTER = 12 * 60;  // 正常节12分钟
    public static final int SECONDS_IN_OT_QUARTER = 5 * 60; // 加时5分钟
    public static final int NORMAL_QUARTER_COUNT = 4; // 常规4节
    // 最多支持10节
    public static final int MAX_QUARTER_COUNT = 10;
    /**
     * Y-axis maximum used whenever the highest score is 60 or less.
     */
    public static final int MIN_SCORE_LIMIT = 90;

    // 折线图
    protected LineChart mChartView;
    private MatchStatLineChartLabelView mCustomBottomTextView;
    protected MatchStatTrendWrapperData mWrapperData;

    /**
     * Both colors stay 0 (fully transparent) when the Context-only constructor is used, because
     * only the other two constructors call initAttrs.
     */
    protected int lineColor;
    private int labelColor;

    public LineChartScoreViewFS(Context context) {
        super(context);
        init();
    }

    public LineChartScoreViewFS(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must come before init, since init and its legend and axis hooks apply
        // labelColor and lineColor.
        initAttrs(attrs);
        init();
    }

    public LineChartScoreViewFS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    /**
     * Called from the constructors, so subclass overrides run before the subclass's own field
     * initializers.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        mChartView = (LineChart) findViewById(R.id.chart);

        mCustomBottomTextView = (MatchStatLineChartLabelView) findViewById(R.id.custom_txt);
        if (mCustomBottomTextView != null) {
            mCustomBottomTextView.setTextColor(labelColor);
        }
        mChartView.setTouchEnabled(false);
        mChartView.setScaleEnabled(false);
        mChartView.setPinchZoom(false);
        mChartView.setDescription(null);
        mChartView.setExtraTopOffset(SystemUtil.dpToPx(4));
        mChartView.setExtraBottomOffset(0);
        mChartView.animateX(1000);

        Legend legend = mChartView.getLegend();
        initLegend(legend);
        initAxis();
    }

    protected int getLayoutRes() {
        return R.layout.line_chart_score_layout_fs;
    }

    private void initAttrs(final AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // The typed array is recycled in finally, even if reading a color throws.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineChartScoreView);
            lineColor = typedArray.getColor(R.styleable.LineChartScoreView_line_color, CApplication.getColorFromRes(R.color.std_white1));
            labelColor = typedArray.getColor(R.styleable.LineChartScoreView_label_color, Color.WHITE);
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void initAxis() {
        XAxis xAxis = mChartView.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(labelColor);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Together with setDrawLabels(false) in setAxis, the x axis shows no labels; quarter names
        // come from the custom label view.
        xAxis.setLabelCount(0, true);

        YAxis axisRight = mChartView.getAxisRight();
        axisRight.setDrawAxisLine(false);
        // horizontal grid lines
        axisRight.setDrawGridLines(true);
        axisRight.setDrawLabels(true);
        axisRight.setTextColor(labelColor);
        axisRight.setGridColor(lineColor);
        axisRight.setGridLineWidth(SystemUtil.onePxInDp());
        axisRight.setTextSize(12f);
        // The left axis is kept but fully hidden, so only the right axis shows score labels and
        // horizontal grid lines.
        YAxis axisLeft = mChartView.getAxisLeft();
        axisLeft.setDrawLabels(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
    }

    protected void initLegend(final Legend legend) {
        if (mChartView != null) {
            legend.setTextColor(labelColor);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setTextSize(14f);
            legend.setForm(Legend.LegendForm.LINE);
            legend.setFormToTextSpace(1);
        }
    }

    protected void setAxis() {
        // At least four quarters are laid out, even if the data reports fewer.
        int quarterCount = mWrapperData == null ? NORMAL_QUARTER_COUNT : Math.max(NORMAL_QUARTER_COUNT, mWrapperData.mQuarterCount);
        int maxScore = mWrapperData == null ? 0 : mWrapperData.mMaxScore;
        XAxis xAxis = mChartView.getXAxis();
        xAxis.setAxisMinimum(0f);
        // Four 720-second quarters plus 300 seconds per overtime period; for example, 6 quarters
        // give 2880 + 2 × 300 = 3480.
        xAxis.setAxisMaximum(SECONDS_IN_NORMAL_QUARTER * NORMAL_QUARTER_COUNT + Math.max(0, (quarterCount - 4) * SECONDS_IN_OT_QUARTER));
        // Without border lines, only the interior boundaries 1 to quarterCount−1 get lines; with
        // them the range widens to 0 to quarterCount, for example 0 to 4 for a regular game.
        final int startCnt = drawBorderLine() ? 0 : 1;
        final int endCnt = drawBorderLine() ? quarterCount + 1 : quarterCount;
        for (int i = startCnt; i < endCnt; ++i) {
            LimitLine limitLine;
            // Boundaries up to the fourth fall on multiples of 720 seconds, and later ones add 300
            // per overtime; for example, i = 5 gives 2880 + 300 = 3180.
            if (i <= 4) {
                limitLine = new LimitLine(i * SECONDS_IN_NORMAL_QUARTER);
            } else {
                limitLine = new LimitLine(SECONDS_IN_NORMAL_QUARTER * NORMAL_QUARTER_COUNT + (i - NORMAL_QUARTER_COUNT) * SECONDS_IN_OT_QUARTER);
            }
            applyLimitLineStyle(limitLine);
            xAxis.addLimitLine(limitLine);
            xAxis.setDrawLimitLinesBehindData(true);
        }
        xAxis.setDrawLabels(false);
        // y轴间隔为30
        YAxis axisRight = mChartView.getAxisRight();
        // 把最大分数向上取整为30的倍数，余数接近30时再多留一格
        int maxScoreTemp = MIN_SCORE_LIMIT;
        // Rounds the max score up to a multiple of 30, adding one more step when the remainder is
        // 27 or more: 100 becomes 120 (remainder 10), 118 becomes 150 (remainder 28), and 61
        // becomes 90.
        if (maxScore > 60) {
            if((float)maxScore % 30f < 27f){
                maxScoreTemp = (int) (Math.ceil((float) maxScore / 30f) * 30f);
            }else{
                maxScoreTemp = (int) (Math.ceil((float) maxScore / 30f) * 30f) + SCORE_SEP;
            }
        }
        // Since maxScoreTemp is a multiple of 30, this is maxScoreTemp / 30 + 1; for example, 120
        // gives 5 forced labels at 0, 30, 60, 90 and 120.
        int defaultMaxCount = (maxScoreTemp + SCORE_SEP - 1) / SCORE_SEP + 1;
        axisRight.setLabelCount(defaultMaxCount, true);
        axisRight.setAxisMinimum(0f);
        axisRight.setAxisMaximum(maxScoreTemp);
    }

    protected void applyLimitLineStyle(LimitLine limitLine) {
        if (limitLine != null) {
            limitLine.setLineColor(lineColor);
            limitLine.enableDashedLine(10, 10, 10);
        }
    }

    public void fillData(MatchStatTrendWrapperData wrapperData) {
        mWrapperData = wrapperData;
        if (mWrapperData != null) {
            setAxis();
            // Cleared before setData so that no line data from the previous call stays.
            mChartView.clear();
            mChartView.setData(mWrapperData.mLineData);
            if (mCustomBottomTextView != null) {
                // Delayed 100 ms so the chart's content edges reflect the new axes; the runnable
                // reads mWrapperData at run time and skips if it was cleared in the meantime.
                UiThreadUtil.postDelay(() -> {
                    if (mWrapperData == null) {
                        return;
                    }
                    mCustomBottomTextView.setVisibility(VISIBLE);
                    float chartContentLeft = mChartView.getViewPortHandler().contentLeft();
                    float chartContentRight = mChartView.getViewPortHandler().contentRight();
                    mCustomBottomTextView.setContent(chartContentLeft, chartContentRight, mWrapperData.mQuarterCount, mWrapperData.mQuarterDesc);
                }, 100);
            }
        } else {
            // Null data hides the labels and empties the chart.
            if (mCustomBottomTextView != null) {
                mCustomBottomTextView.setVisibility(INVISIBLE);
            }
            mChartView.clear();
        }

    }

    /**
     * Hook that LineChartScoreView overrides to true to add lines at both ends of the time axis.
     */
    protected boolean drawBorderLine() {
        return false;
    }
}

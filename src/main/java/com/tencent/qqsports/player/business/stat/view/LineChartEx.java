/*
 * A LineChart that catches and logs any Exception thrown by the parent's drawing, so a rendering
 * failure in one frame does not propagate out of onDraw.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.tencent.qqsports.logger.Loger;

/**
 * LineChart扩展类
 */
public class LineChartEx extends LineChart {
    private static final String TAG = "LineChartEx";

    public LineChartEx(Context context) {
        super(context);
    }

    public LineChartEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Only Exception is caught; an Error still propagates.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Loger.e(TAG, "onDraw exception = " + e.toString());
        }
    }
}

// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {
    private final Matrix mMatrix;
    private final float mDragTriggerDist;
    private float mStartX;
    private boolean mDragging;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        mMatrix = touchMatrix;
        mDragTriggerDist = dragTriggerDistance;
    }

    /** A tap highlights the touched value; a drag past the trigger distance moves the highlight with the finger. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mChart == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mDragging = false;
                mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mStartX) > mDragTriggerDist) mDragging = true;
                if (mDragging && mChart.isDragEnabled() && mChart.isHighlightPerDragEnabled()) {
                    mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return true;
    }
}

// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();
    private float mChartWidth;
    private float mChartHeight;
    public float minOffset = 15f;
    public float extraTop;
    public float extraBottom;

    public void setChartDimens(float width, float height) { mChartWidth = width; mChartHeight = height; }
    public Matrix getMatrixTouch() { return mMatrixTouch; }
    public float contentLeft() { return minOffset; }
    public float contentRight() { return Math.max(minOffset, mChartWidth - minOffset); }
    public float contentTop() { return minOffset + extraTop; }
    public float contentBottom() { return Math.max(contentTop(), mChartHeight - minOffset - extraBottom); }
    public RectF getContentRect() { return new RectF(contentLeft(), contentTop(), contentRight(), contentBottom()); }
}

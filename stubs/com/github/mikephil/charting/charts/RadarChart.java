// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends Chart<RadarData> {
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebAlpha = 150;
    /**
     * Both web colours start at 0 (transparent black) here, where the library starts them at a
     * grey.
     */
    private int mWebColor;
    private int mWebColorInner;
    private boolean mRotateEnabled = true;

    public RadarChart(Context context) { super(context); }
    public RadarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public RadarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getYAxis() { return mYAxis; }
    public float getMinOffset() { return mViewPortHandler.minOffset; }
    public void setMinOffset(float minOffset) { mViewPortHandler.minOffset = minOffset; }
    public float getWebLineWidth() { return mWebLineWidth; }
    /**
     * The library converts web line widths from dp into pixels; this stub keeps the raw value.
     */
    public void setWebLineWidth(float width) { mWebLineWidth = width; }
    public float getWebLineWidthInner() { return mInnerWebLineWidth; }
    public void setWebLineWidthInner(float width) { mInnerWebLineWidth = width; }
    public int getWebAlpha() { return mWebAlpha; }
    public void setWebAlpha(int alpha) { mWebAlpha = alpha; }
    public int getWebColor() { return mWebColor; }
    public void setWebColor(int color) { mWebColor = color; }
    public int getWebColorInner() { return mWebColorInner; }
    public void setWebColorInner(int color) { mWebColorInner = color; }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
}

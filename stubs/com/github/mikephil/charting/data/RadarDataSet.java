// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {
    private boolean mDrawHighlightCircleEnabled;
    private int mHighlightCircleFillColor = 0xFFFFFFFF;
    /**
     * Starts at 0, where the library starts at its "no colour" marker, which means the stroke
     * takes the data set's own colour; an unset stroke here is transparent black.
     */
    private int mHighlightCircleStrokeColor;
    private int mHighlightCircleStrokeAlpha = 76;
    private float mHighlightCircleInnerRadius = 3f;
    private float mHighlightCircleOuterRadius = 4f;
    private float mHighlightCircleStrokeWidth = 2f;

    public RadarDataSet(List<RadarEntry> yVals, String label) { super(yVals, label); }

    public void setDrawHighlightCircleEnabled(boolean enabled) { mDrawHighlightCircleEnabled = enabled; }
    public int getHighlightCircleFillColor() { return mHighlightCircleFillColor; }
    public void setHighlightCircleFillColor(int color) { mHighlightCircleFillColor = color; }
    public int getHighlightCircleStrokeColor() { return mHighlightCircleStrokeColor; }
    public void setHighlightCircleStrokeColor(int color) { mHighlightCircleStrokeColor = color; }
    public int getHighlightCircleStrokeAlpha() { return mHighlightCircleStrokeAlpha; }
    public void setHighlightCircleStrokeAlpha(int alpha) { mHighlightCircleStrokeAlpha = alpha; }
    public float getHighlightCircleInnerRadius() { return mHighlightCircleInnerRadius; }
    public void setHighlightCircleInnerRadius(float radius) { mHighlightCircleInnerRadius = radius; }
    public float getHighlightCircleOuterRadius() { return mHighlightCircleOuterRadius; }
    public void setHighlightCircleOuterRadius(float radius) { mHighlightCircleOuterRadius = radius; }
    public float getHighlightCircleStrokeWidth() { return mHighlightCircleStrokeWidth; }
    public void setHighlightCircleStrokeWidth(float width) { mHighlightCircleStrokeWidth = width; }
}

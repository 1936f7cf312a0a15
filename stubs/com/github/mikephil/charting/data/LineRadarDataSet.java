// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private int mFillColor = 0xFF8CEAFF;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled;
    private boolean mDrawVerticalHighlight = true;
    private boolean mDrawHorizontalHighlight = true;
    private int mHighLightColor = 0xFFBBBBBB;
    private float mHighlightLineWidth = 0.5f;

    public LineRadarDataSet(List<T> entries, String label) { super(entries, label); }

    public int getFillColor() { return mFillColor; }
    public void setFillColor(int color) { mFillColor = color; }
    public float getLineWidth() { return mLineWidth; }
    /**
     * The library clamps the line width to between 0 and 10 and converts it from dp into pixels;
     * this stub stores any value unchanged.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public void setDrawHighlightIndicators(boolean enabled) { mDrawVerticalHighlight = enabled; mDrawHorizontalHighlight = enabled; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }
    public int getHighLightColor() { return mHighLightColor; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    public float getHighlightLineWidth() { return mHighlightLineWidth; }
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = width; }
    /**
     * An empty body, unlike the library, which builds a dash effect for the highlight lines.
     */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { }
}

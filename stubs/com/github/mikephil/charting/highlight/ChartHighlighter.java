// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.highlight;

import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class ChartHighlighter<T extends LineDataProvider> {
    protected final T mChart;

    public ChartHighlighter(T chart) { mChart = chart; }

    /** The entry nearest in x to the touched point, over all data sets (the first set wins a tie). */
    public Highlight getHighlight(float x, float y) {
        LineData data = mChart == null ? null : mChart.getLineData();
        if (data == null) return null;
        float xVal = getValueX(x);
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(e.getX() - xVal);
                if (d < bestDist) { bestDist = d; best = new Highlight(e.getX(), e.getY(), i); }
            }
        }
        return best;
    }

    /** Maps a pixel x inside the content rect onto the x axis' range. */
    protected float getValueX(float px) {
        if (!(mChart instanceof BarLineChartBase)) return px;
        BarLineChartBase<?> chart = (BarLineChartBase<?>) mChart;
        RectF r = chart.getContentRect();
        XAxis axis = chart.getXAxis();
        if (r.width() <= 0) return axis.getAxisMinimum();
        return axis.getAxisMinimum() + (px - r.left) / r.width() * (axis.getAxisMaximum() - axis.getAxisMinimum());
    }
}

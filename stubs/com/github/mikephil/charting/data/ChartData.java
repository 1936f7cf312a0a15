// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    public ChartData() { mDataSets = new ArrayList<>(); }
    public ChartData(List<T> dataSets) { mDataSets = dataSets == null ? new ArrayList<>() : dataSets; }

    private float mValueTextSize = 10f;
    private int mValueTextColor = 0xFF000000;
    private boolean mDrawValues = true;

    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public void addDataSet(T d) { if (d != null) mDataSets.add(d); }
    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int index) { return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index); }

    /** The entry of the highlighted data set whose x is the highlight's (the first one, for a radar's index x). */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) return e;
        }
        int index = (int) h.getX();
        return h.getX() == index && index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }
}

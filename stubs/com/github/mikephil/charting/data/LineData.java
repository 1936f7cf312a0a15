// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() { super(); }
    public LineData(List<ILineDataSet> dataSets) { super(dataSets); }
}

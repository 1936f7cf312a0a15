// Stand-in for the MPAndroidChart library (a chart renderer that no registry here serves): keeps what the app sets
// and hands on data, highlights and touches; it draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) { mAxisDependency = position; }
}

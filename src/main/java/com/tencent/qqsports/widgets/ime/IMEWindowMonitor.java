/*
 * Contract for adding and removing listeners that are told of measured-height changes.
 */
package com.tencent.qqsports.widgets.ime;

public interface IMEWindowMonitor {

    void addMeasureHeightChangeListener(IBeforeMeasureHeightChangeListener listener);

    void removeMeasureHeightChangeListener(IBeforeMeasureHeightChangeListener listener);
}

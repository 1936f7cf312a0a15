/*
 * Supplies the filter button with its panel opener, the event reporter, and the program id that
 * the button reports.
 */
package com.tencent.ilive.filterbuttoncomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface FilterButtonComponentAdapter {
    void needShowFilterPanel();
    DataReportInterface getDataReporter();
    String getProgramId();
}

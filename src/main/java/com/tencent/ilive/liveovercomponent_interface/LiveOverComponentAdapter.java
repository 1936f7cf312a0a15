package com.tencent.ilive.liveovercomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

/** Host-side services of the live-over view: its reports go through the data report service. */
public interface LiveOverComponentAdapter {
    DataReportInterface getDataReportInterface();
}

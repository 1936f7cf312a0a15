package com.tencent.ilive.beautybuttoncomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface BeautyButtonComponentAdapter {
    void needShowBeautyPanel();
    DataReportInterface getDataReporter();
    String getProgramId();
}

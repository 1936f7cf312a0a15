/*
 * Host side of the start-live button: asked to start the live; supplies a reporter and the program
 * id.
 */
package com.tencent.ilive.startlivebuttoncomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface StartLiveButtonComponentAdapter {
    void needStartLive();
    DataReportInterface getDataReporter();
    String getProgramId();
}

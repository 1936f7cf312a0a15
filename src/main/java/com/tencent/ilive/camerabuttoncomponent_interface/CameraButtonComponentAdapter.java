/*
 * Host hooks for the camera button: switching the camera, a data reporter and the program id.
 */
package com.tencent.ilive.camerabuttoncomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface CameraButtonComponentAdapter {
    void needSwitchCamera();
    DataReportInterface getDataReporter();
    String getProgramId();
}

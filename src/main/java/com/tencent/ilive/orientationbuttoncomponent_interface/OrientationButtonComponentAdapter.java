/*
 * Host side of the orientation button: the current orientation, a switch action, reporting and the
 * program id.
 */
package com.tencent.ilive.orientationbuttoncomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface OrientationButtonComponentAdapter {
    boolean isLandscape();
    void switchOrientation();
    DataReportInterface getDataReporter();
    String getProgramId();
}

/*
 * Host-side report data, general or per event code, plus a real-time debug switch.
 */
package com.tencent.falco.base.libapi.hostproxy;

import android.os.Bundle;

import java.util.Map;

public interface HostReportInterface {
    Map<String, String> getHostReportData();

    Map<String, String> getHostReportData(String eventCode);

    String getHostReportPrivateData(String eventCode, Bundle bundle);

    boolean isBeaconRealTimeDebug();
}

package com.tencent.rtcengine.core.trtc.plugin.api;

import com.tencent.rtcengine.core.commondata.RTCInitSdkParams;
import com.tencent.rtcengine.core.trtc.plugin.report.RTCReportPlugin;

/**
 * Creates plugins by type; type 0 is the report plugin, which reports room events to the report
 * listener given at RTCEngineManager.init.
 */
public class RTCPluginCreateFactory {
    public static final int PLUGIN_TYPE_REPORT = 0;

    public static IRTCPluginBase createPluginByType(int type) {
        if (type == PLUGIN_TYPE_REPORT) {
            return new RTCReportPlugin(RTCInitSdkParams.getContext(), RTCInitSdkParams.getReportListener());
        }
        return null;
    }
}

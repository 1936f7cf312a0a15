package com.tencent.ilivesdk.trtcservice.report;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.rtcengine.api.report.IRTCReportListener;

import java.util.Map;

/**
 * Receives the RTC engine's report events (enter/exit room, statistics...) and writes them to the
 * online log, tagged with the app's package.
 */
public class RTCBeaconReportManager implements IRTCReportListener {
    private static final String TAG = "RTCBeaconReportManager";
    private final Context context;
    private String packageName = "";

    public RTCBeaconReportManager(Context context) {
        this.context = context;
    }

    public void init() {
        if (context != null) {
            packageName = context.getPackageName();
        }
    }

    @Override
    public void reportEvent(String appKey, boolean isImmediately, String eventName, Map<String, String> params) {
        LiveLogger.onlineLogImmediately().i("RTC上报", TAG, packageName + " " + appKey + " " + eventName + " " + params);
    }
}

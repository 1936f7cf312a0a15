/*
 * Holds constants and a one-time setup step for the RTC engine. init first routes the engine's
 * logger through initTRTCLog, then turns off debug mode. It then builds and initialises a beacon
 * report manager, passes it with the context to RTCEngineManager.init, and logs the SDK version.
 * The log bridge reads logService on every message, so setLogService takes effect whether it is
 * called before or after init.
 */
package com.tencent.ilivesdk.trtcservice.config;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.trtcservice.report.RTCBeaconReportManager;
import com.tencent.rtcengine.api.IRTCLogger;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.core.utils.RTCLog;

public class TRTCMediaConfig {
    private final static String TAG = "TRTCMediaConfig";
    public final static int RTC_SCENE_LIVE = 1;
    public final static int RTC_SCREEN_CAP = 0;
    public final static int RESOLUTION_MODE = 1;
    public final static boolean ENABLE_ADJUST_RES = false;
    public static final int RTC_RECONNECTED_TIME_OUT = 20000;
    public static final int RTC_ROLE_TYPE_ANCHOR = 0;


    private LogInterface logService;


    private void initTRTCLog() {
        RTCLog.setOnLogListener(new IRTCLogger() {
            @Override
            public void onLog(int level, String module, String content) {
                // Without a log service, each message goes straight to the Android log with its
                // own priority and module as the tag.
                if (logService == null) {
                    android.util.Log.println(level, module, content);
                    return;
                }
                // With a service set, only the five levels from VERBOSE to ERROR are forwarded;
                // any other level, such as ASSERT, is dropped.
                if (level == android.util.Log.VERBOSE) {
                    logService.v(module, content);
                } else if (level == android.util.Log.DEBUG) {
                    logService.d(module, content);
                } else if (level == android.util.Log.INFO) {
                    logService.i(module, content);
                } else if (level == android.util.Log.WARN) {
                    logService.w(module, content);
                } else if (level == android.util.Log.ERROR) {
                    logService.e(module, content);
                }
            }
        });
    }


    public void setLogService(LogInterface logService) {
        this.logService = logService;
    }

    public void init(Context context) {
        initTRTCLog();
        RTCEngineManager.setDebugable(false);

        // The report manager is initialised before the engine receives it.
        RTCBeaconReportManager reportManager = new RTCBeaconReportManager(context);
        reportManager.init();

        RTCEngineManager.init(context, reportManager);

        RTCLog.i(TAG, "getSDKVersion " + RTCEngineManager.getSDKVersion());
    }


}

package com.tencent.rtcengine.core.trtc.engine;

import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Passes the SDK's log lines into the engine's log under one tag.
 */
public class RTCEngineLogListener extends TRTCCloudListener.TRTCLogListener {
    private final String mTag;

    public RTCEngineLogListener(String tag) {
        mTag = tag;
    }

    @Override
    public void onLog(String log, int level, String module) {
        RTCLog.i(mTag, module + ": " + log);
    }
}

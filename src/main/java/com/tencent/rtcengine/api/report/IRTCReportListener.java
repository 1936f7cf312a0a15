package com.tencent.rtcengine.api.report;

import java.util.Map;

/**
 * Receives the engine's report events (enter room, exit room, statistics...).
 */
public interface IRTCReportListener {
    void reportEvent(String appKey, boolean isImmediately, String eventName, Map<String, String> params);
}

package com.lanvenex.icsdk.common;

import java.util.Map;

/**
 * Receives the projection SDK's report events.
 */
public interface OnMtaReportListener {
    void onMtaReport(String eventId, Map<String, String> props);
}

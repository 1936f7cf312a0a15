package com.lanvenex.transmissionsdk.utils;

import com.lanvenex.icsdk.common.OnMtaReportListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The projection libraries' event reports: each goes to the report listener the app sets
 * (ProjectionHelp.setMtaReportListener); without one it is dropped.
 */
public final class TMReport {
    private static volatile OnMtaReportListener reportListener;

    private TMReport() {
    }

    /** Nothing to prepare: reports flow as soon as a listener is set. */
    public static void init() {
    }

    public static void setReportListener(OnMtaReportListener listener) {
        reportListener = listener;
    }

    public static void report(String eventId, Map<String, String> params) {
        OnMtaReportListener listener = reportListener;
        if (listener != null) {
            listener.onMtaReport(eventId, params != null ? new HashMap<>(params) : new HashMap<String, String>());
        }
    }

    public static void reportEvent(String eventId, Map<String, String> params) {
        report(eventId, params);
    }
}

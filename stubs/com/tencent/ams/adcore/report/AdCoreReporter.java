// Stand-in for the ad SDK's business reporter base (com.tencent.ams.adcore.report), which no
// registry serves. Ad report services are not rebuilt: an event is logged and kept nowhere, and
// nothing is sent to any host. The scheduling pool and the stored-event preferences work.
package com.tencent.ams.adcore.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AdCoreReporter {

    private static final String TAG = "AdCoreReporter";

    protected ScheduledExecutorService scheduledThreadPool;

    public void start() {
        if (!isScheduledThreadPoolAvailable()) {
            scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        }
    }

    public void stop() {
    }

    protected boolean isScheduledThreadPoolAvailable() {
        return scheduledThreadPool != null && !scheduledThreadPool.isShutdown()
                && !scheduledThreadPool.isTerminated();
    }

    protected abstract void doReport();

    protected int getMaxRetryCount() {
        return 3;
    }

    public void reportException(Throwable e, String msg) {
        SLog.e(TAG, "reportException: " + msg, e);
    }

    /** The stand-in sends nothing. */
    protected void doEventReport(AdCoreReportEvent event) {
        if (event != null) {
            SLog.d(TAG, "doEventReport (not sent): " + event.url);
        }
    }

    /** Stored events are only kept by this stand-in's callers; none is resent. */
    protected void doEventReportFromSp() {
    }

    protected SharedPreferences getPingEventSp(String key) {
        Context context = AdCoreUtils.CONTEXT;
        return context == null ? null : context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /** The stored events under key, each with its failure count. */
    protected Map<String, Integer> getAllEventsStrFromSp(String key) {
        Map<String, Integer> map = new HashMap<>();
        SharedPreferences sp = getPingEventSp(key);
        if (sp != null) {
            for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
                if (e.getValue() instanceof Integer) {
                    map.put(e.getKey(), (Integer) e.getValue());
                }
            }
            sp.edit().clear().apply();
        }
        return map;
    }
}

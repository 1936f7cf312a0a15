/*
 * Sends one ping on a worker task and routes failures back to PingHandler. An unusable event
 * (null, or no HTTP job built from it) is dropped. Without a network, the event is requeued as is.
 * A failed HTTP ping increments failedCount and requeues the event, so addPingEvent stops it once
 * it has failed five times. After a successful ping, AdStat records the ping against the event's
 * oids, if it has any.
 */
package com.tencent.qqsports.tads.common.report.ping;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.cache.AdStat;
import com.tencent.qqsports.tads.common.http.AdHttpJob;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdHttpUtil;

public class ReportRunnable implements Runnable {
    private PingEvent pingEvent;

    public ReportRunnable(PingEvent event) {
        this.pingEvent =  event;
    }

    public PingEvent getPingEvent() {
        return pingEvent;
    }

    /**
     * The offline path requeues without raising failedCount, so time spent without a network does
     * not use up retries.
     */
    @Override
    public void run() {
        if (pingEvent == null) {
            return;
        }

        if (!AdAppInfoManager.getInstance().isNetworkAvailable()) {
            PingHandler.addPingEvent(pingEvent);
            return;
        }

        AdHttpJob httpJob = AdHttpJob.fromPingEvent(pingEvent);
        if (httpJob == null) {
            return;
        }
        boolean result = AdHttpUtil.ping(httpJob);
        // A false result counts as a failure; the incremented count is what addPingEvent compares
        // with MAX_REPEAT_COUNT.
        if (!result) {
            pingEvent.failedCount++;
            PingHandler.addPingEvent(pingEvent);
            return;
        }

        // Only successful pings that carry oids update AdStat; any exception from that update is
        // only logged.
        String oids = pingEvent.pingOids;
        if (TextUtils.isEmpty(oids)) {
            return;
        }

        try {
            AdStat.getInstance().setAdPingTimes(oids);
        } catch (Throwable throwable) {
            ALog.getInstance().e(throwable.getMessage());
        }
    }
}

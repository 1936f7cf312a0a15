/*
 * Counts request outcomes and writes one log line per outcome, plus a totals line on flush. The
 * three recorders and flush are synchronized on the service, so the two counters and the totals
 * they print stay consistent. The logger is resolved from the accessor for each line.
 */
package com.tencent.livesdk.servicefactory.builder.datareport;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

/**
 * Request quality (successes, errors, cost) of channel and HTTP requests, counted and written to
 * the log service; the monitor server is not part of this program.
 */
public class MonitorReportService implements MonitorReportInterface {
    private static final String TAG = "MonitorReport";
    private final ServiceAccessor accessor;
    /**
     * Counters only grow; flush prints them without resetting, so each totals line is cumulative.
     * Channel and HTTP failures both go into errorCount.
     */
    private int successCount;
    private int errorCount;

    public MonitorReportService(ServiceAccessor accessor) {
        this.accessor = accessor;
    }

    /**
     * When no log service is found the line is dropped, but the caller's counter update has
     * already happened.
     */
    private void log(String line) {
        LogInterface log = accessor.getService(LogInterface.class);
        if (log != null) {
            log.i(TAG, line);
        }
    }

    @Override
    public synchronized void onRequestSuccess(String cmd, long cost) {
        successCount++;
        log("ok " + cmd + " " + cost + "ms");
    }

    @Override
    public synchronized void onChannelRequestError(String cmd, long cost, int wnsCode, int bizCode, String errMsg) {
        errorCount++;
        log("channel error " + cmd + " wns=" + wnsCode + " biz=" + bizCode + " " + errMsg + " " + cost + "ms");
    }

    @Override
    public synchronized void onHttpRequestError(String url, long cost, int code, String errMsg) {
        errorCount++;
        log("http error " + url + " code=" + code + " " + errMsg + " " + cost + "ms");
    }

    /**
     * Example: after three onRequestSuccess calls and one onHttpRequestError, this logs "requests
     * ok=3 errors=1".
     */
    @Override
    public synchronized void flush() {
        log("requests ok=" + successCount + " errors=" + errorCount);
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
        // Flushing here writes the running totals when the service is destroyed.
        flush();
    }
}

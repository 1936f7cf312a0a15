/*
 * Describes one HTTP request for the ad reporting layer: target URL, optional body, method, retry
 * count, timeout and report type, which the HTTP helpers read when sending. A job is built field
 * by field or through fromPingEvent. That method turns a ping event into a GET when it has no body
 * and a POST otherwise, and tags inner pings with their mode and failure count.
 */
package com.tencent.qqsports.tads.common.http;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.report.ping.PingEvent;

public class AdHttpJob {

    public static final int REPORT_TYPE_PING = 1;
    public static final int REPORT_TYPE_CLICK = 2;
    public static final int REPORT_TYPE_GDT_EXPOSURE = 3;
    public static final int REPORT_TYPE_GDT_ORIGIN_EXPOSURE = 4;
    public static final int REPORT_TYPE_GDT_CLICK = 5;

    /**
     * Fragments appended to inner pings; the leading ampersand joins them onto parameters already
     * present.
     */
    public static final String PARAM_ST = "&st=";
    public static final String PARAM_RT = "&rt=";

    public String url;
    public String body;
    public boolean isPost;
    public boolean isInnerPing;
    public boolean isRetryRec;
    public boolean useGZip;
    /**
     * Defaults for the no-argument constructor: one try and a timeout of 10000.
     */
    public int retryTime = 1;
    public int timeout = 10000;
    public int reportType;
    public String extraReportUrl;

    public AdHttpJob() {
    }

    public AdHttpJob(String url, String body, int retryTimes, int timeout, boolean isPost) {
        this.url = url;
        this.body = body;
        this.retryTime = retryTimes;
        this.timeout = timeout;
        this.isPost = isPost;
    }

    public static AdHttpJob fromPingEvent(PingEvent pingEvent) {
        if (pingEvent == null) {
            return null;
        }
        AdHttpJob adHttpJob = new AdHttpJob();
        String url = pingEvent.url;
        // An empty body selects GET, and the ping markers go onto the URL. For example, url u?a=1
        // with pingMode 2 and failedCount 1 becomes u?a=1&st=2&rt=1.
        if (TextUtils.isEmpty(pingEvent.body)) {
            adHttpJob.isPost = false;
            if (pingEvent.isInner) {
                url = url + PARAM_ST + pingEvent.pingMode;
                if (pingEvent.failedCount > 0) {
                    url = url + PARAM_RT + pingEvent.failedCount;
                }
            }
            adHttpJob.url = url;
        } else {
            adHttpJob.isPost = true;
            String body = pingEvent.body;
            if (pingEvent.isInner) {
                body = body + PARAM_ST + pingEvent.pingMode;
                if (pingEvent.failedCount > 0) {
                    body = body + PARAM_RT + pingEvent.failedCount;
                }
            }
            adHttpJob.url = url;
            adHttpJob.body = body;
            adHttpJob.isInnerPing = pingEvent.isInner;
            adHttpJob.useGZip = pingEvent.useGzip;
        }
        // Report metadata is copied only for a positive reportType; isRetryRec marks a ping that
        // has failed before.
        if (pingEvent.reportType > 0) {
            adHttpJob.reportType = pingEvent.reportType;
            adHttpJob.isRetryRec = pingEvent.failedCount > 0;
            adHttpJob.extraReportUrl = pingEvent.extraReportUrl;
        }
        // Overrides any earlier value, so every job built from a ping gets 10000.
        adHttpJob.timeout = 10 * 1000;
        return adHttpJob;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("url=")
                .append(url)
                .append(",body=")
                .append(body);
        return builder.toString();
    }

}

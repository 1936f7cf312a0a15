/*
 * Records the outcome of a click or exposure report request and, for two report types, pings an
 * extra URL with it. Negative codes and jobs with no positive report type are dropped. Codes under
 * 400 are logged, with 1000 added on a retry. Codes of 400 or more are logged only on a first
 * attempt. A failed retry becomes -1, which also blocks the extra ping.
 */
package com.tencent.qqsports.tads.common.report;

import com.tencent.qqsports.tads.common.http.AdHttpJob;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.AdReportRecItem;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

/**
 * http 请求后统计上报的地方
 */
public class AdHttpRecReport {

    /**
     * http 请求后上报（点击、展示）
     *
     * @param job             定位item
     * @param code            方便统一处理返回码的情况
     * @param responseTime    请求时间
     */
    public static void doHttpRecReport(AdHttpJob job, int code, long responseTime) {
        if (code < 0) {
            return;
        }
        if (job == null || job.reportType <= 0) {
            return;
        }
        // A retry that returns 200 is logged and pinged as 1200, so retry successes stay apart
        // from first-try successes.
        if (code < 400) {
            AdMonitor.reqAdReportRecLog(new AdReportRecItem(job.reportType,
                    job.isRetryRec ? code + 1000 : code));
            code = job.isRetryRec ? code + 1000 : code;
        } else {
            // A failed retry is not logged, and -1 makes the extra-ping check below fail.
            code = job.isRetryRec ? -1 : code;
            if (!job.isRetryRec) {
                AdMonitor.reqAdReportRecLog(new AdReportRecItem(job.reportType, code));
            }
        }
        // Only report type 5 (sent as "30") and type 3 (sent as "31") ping the extra URL; other
        // types stop here.
        if (AdCommonUtil.isHttp(job.extraReportUrl) && code > -1) {
            if (job.reportType == 5) {
                AdGdtReport.doExtraReportPing(job.extraReportUrl,
                        "30",
                        String.valueOf(code), responseTime);
            } else if (job.reportType == 3) {
                AdGdtReport.doExtraReportPing(job.extraReportUrl, "31",
                        String.valueOf(code), responseTime);
            }
        }
    }

}

/*
 * Sends an ad click request on the shared ad worker pool and hands the result back on the main
 * thread. requestGdtClickUrl builds the click URL and queues a job that fetches it.
 * handleResponseOnUIThread then passes the response and the ad to the caller's callback. If the
 * callback returns false, a short toast is shown and an exception ping is sent.
 */
package com.tencent.qqsports.tads.common.http;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.report.AdGdtReport;
import com.tencent.qqsports.tads.common.report.exception.RequestGdtCgiException;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdHttpUtil;

public class AdGdtHttpRequest {

    /**
     * Callback for the click request; it runs on the main thread, and returning false triggers the
     * toast and the exception ping.
     */
    public interface AdGdtHttpResponse {
        boolean onGetClickCgiResponse(AdHttpResponse gdtHttpResponse, IAdvert advert);
    }

    /**
     * Returns true as soon as the job is queued, not when the request succeeds. It returns false
     * only for a null advert or an empty generated click URL, and then nothing is sent.
     */
    public static boolean requestGdtClickUrl(final IAdvert advert, final AdGdtHttpResponse response) {
        if (advert == null) {
            return false;
        }
        final String clickUrl = AdGdtReport.generateClickUrl(advert, true, 1);
        if (TextUtils.isEmpty(clickUrl)) {
            return false;
        }
        // Read on the calling thread before the task is queued, so the worker uses the value
        // captured at call time.
        final String extraReportUrl = advert.getExtraReportUrl();
        AdTaskMgr.getInstance().addTask(() -> {
            AdHttpJob job = new AdHttpJob();
            job.url = clickUrl;
            // Shorter than the job's default timeout of 10000.
            job.timeout = 3000;
            job.reportType = AdHttpJob.REPORT_TYPE_GDT_CLICK;
            job.extraReportUrl = extraReportUrl;
            handleResponseOnUIThread(response, AdHttpUtil.getHttpJson(job), advert);
        });
        return true;
    }

    private static void handleResponseOnUIThread(final AdGdtHttpResponse response, final AdHttpResponse
            httpResponse, final IAdvert advert) {
        // With no callback the request was still sent; only the result handling is skipped.
        if (response == null) {
            return;
        }
        AdTaskMgr.runOnUIThread(() -> {
            if (!response.onGetClickCgiResponse(httpResponse, advert)) {
                AdCommonUtil.showToastShort("加载失败");
                AdPing.doExceptionPing(new RequestGdtCgiException(RequestGdtCgiException.generateMessage
                        (httpResponse, "requestGdtClickUrl")), "");
            }
        });
    }

}

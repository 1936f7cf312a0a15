/*
 * Sends realtime SSP reports for AdPing: exposure, stream click and dislike. Exposure and click
 * build their events through PingEvent, tag them with reportType 1 and 2, and queue them with
 * AdPing.doPing; dislike goes to AdGdtReport for source 110 and to the configured SSP dislike URL
 * otherwise.
 */
package com.tencent.qqsports.tads.common.report.ping;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.cache.AdFreqLimit;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.report.AdGdtReport;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

public class AdRtPing {
    //实时SSP 曝光上报
    public static void pingRtExposure(final IAdvert item) {
        // Logs fill code 999 first; if createRtPingEvent returns null, only that log is made.
        AdMonitor.reqCacheLog(new Dp3FillItem(item, 999), true);
        PingEvent event = PingEvent.createRtPingEvent(item);
        if (event != null) {
            event.reportType = 1;
            AdPing.doPing(event);
        }
    }

    //实时SSP点击上报
    public static void pingRtStreamClick(final IAdvert item) {
        //拼接clickurl
        String clickParam = PingEvent.createRtClickParams(item);
        //点击上报的url路径
        String clickUrl = AdConfig.getInstance().getClickRtUrl();
        // Same URL handling as the GP click in AdPing, but with the realtime click URL and
        // reportType 2; a non-http URL sends nothing.
        if (AdCommonUtil.isHttp(clickUrl)) {
            PingEvent pingEvent;
            if (AdConfig.getInstance().isReportByPost()) { //click上报是否使用POST
                pingEvent = new PingEvent(clickUrl, clickParam, 0, true);
            } else {
                if (!clickUrl.endsWith("&") && !clickUrl.endsWith("?")) {
                    clickUrl += "&";
                }
                String url = clickUrl + clickParam;
                pingEvent = new PingEvent(url);
            }

            pingEvent.isInner = true;
            pingEvent.reportType = 2;
            AdPing.doPing(pingEvent);
        }
    }

    //ssp dislike
    public static void doSspDislikePing(final IAdvert item) {
        if (item == null) {
            return;
        }
        String dislikeUrl = AdConfig.getInstance().getSspDislikeUrl();
        // The 908 fill log is written before the route is chosen, so it is made whichever dislike
        // route follows.
        AdMonitor.reqCacheLog(new Dp3FillItem(item, 908), true);
        if (item.getOrderSource() == 110) {
            AdGdtReport.doDislikePing(item);
        } else if (!TextUtils.isEmpty(dislikeUrl)) {
            // Unlike the GP dislike, this URL has no exp_action; createUrl then appends the common
            // parameters.
            StringBuilder sb = new StringBuilder(dislikeUrl);
            if (!dislikeUrl.endsWith("&")) {
                sb.append("&");
            }
            sb.append("oid").append("=").append(AdStrUtil.urlEncode(item.getOid())).append("&");
            sb.append("cid").append("=").append(AdStrUtil.urlEncode(item.getCid())).append("&");
            sb.append("act").append("=").append(AdStrUtil.urlEncode("unlike_close")).append("&");

            AdPing.doPing(new PingEvent(AdPing.createUrl(sb.toString())));
        }

        // For sources 10, 20 and 30 the oid is also added to AdFreqLimit's dislike list, whichever
        // route reported it and even when the dislike URL is empty.
        if (item.getOrderSource() == 10
                || item.getOrderSource() == 20
                || item.getOrderSource() == 30) {
            AdFreqLimit.getInstance().addDislikeId(item.getOid());
        }
    }
}

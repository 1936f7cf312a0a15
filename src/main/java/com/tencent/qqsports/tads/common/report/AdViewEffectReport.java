/*
 * Builds a report URL for an effect action on an advert and sends it through AdPing. The URL is
 * the configured real-time report server plus the action id, a fixed platform tag, an encrypted
 * device string and the advert's loid, loc, oid, channel and URL-encoded server data. Any extra
 * params are spliced on last. Nothing is sent for a null advert, a non-positive action id or a
 * server URL that fails the http check.
 */
package com.tencent.qqsports.tads.common.report;

import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.report.ping.PingEvent;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import java.util.HashMap;

/**
 * 效果广告上报
 */
public class AdViewEffectReport {

    /**
     * 效果广告上报
     */
    public static void doViewEffectReport(IAdvert advert, int actId, HashMap<String, String> params) {
        if (advert == null || actId <= 0) {
            return;
        }
        String url = AdConfig.getInstance().getRtStreamMindReportServer();
        if (!AdCommonUtil.isHttp(url)) {
            return;
        }
        if (!url.contains("?")) {
            url += "?";
        }
        StringBuilder builder = new StringBuilder(url);
        if (!url.endsWith("&") && !url.endsWith("?")) {
            builder.append("&");
        }
        // Only server_data is URL-encoded here; the encrypted string and the advert fields are
        // appended as they are returned.
        builder.append("actid").append("=").append(actId).append("&")
                .append("pf").append("=").append("aphone").append("&")
                .append("mobStr").append("=").append(AdCommonUtil.getEncryptDataStr())
                .append("&").append("loid").append("=").append(advert.getLoid()).append("&")
                .append("loc").append("=").append(advert.getLoc()).append("&")
                .append("oid").append("=").append(advert.getOid()).append("&")
                .append("channel").append("=").append(advert.getChannel()).append("&")
                .append("server_data").append("=")
                .append(AdStrUtil.urlEncode(advert.getServerData()));
        AdPing.doPing(new PingEvent(AdStrUtil.spliceReportExtendParams(builder, params)));
    }

}

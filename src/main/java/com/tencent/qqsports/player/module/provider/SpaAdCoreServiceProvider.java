/*
 * Implements the ad SDK's click-URL and video-report hooks by putting the SDK parameters into an
 * AdOrder and passing it to the app's ad request and report helpers. getCGIUrl picks one of two
 * paths on param.isNeed200. One path parses a JSON click response whose "data" object holds the
 * destination link and click id. The other queues a task that requests the click URL without
 * following redirects, reads the Location header, pings a host-replaced copy of the URL and takes
 * the click id from the "qz_gdt" query parameter. Both paths call IAdCGI.onSuccess only when every
 * step works, and log any exception instead.
 */
package com.tencent.qqsports.player.module.provider;

import android.net.Uri;

import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.CGIParam;
import com.tencent.ads.provider.IAdCGI;
import com.tencent.ads.provider.SpaAdCoreProvider;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.utility.SLog;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.http.AdGdtHttpRequest;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.report.AdGdtReport;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SpaAdCoreServiceProvider implements SpaAdCoreProvider {
    @Override
    public void getCGIUrl(final CGIParam param, final IAdCGI inter) {
        // The order carries only the click URL, the sequence index and the GDT download flag,
        // which is all the click-URL helpers below read from it here.
        final AdOrder order = new AdOrder();
        order.isGdtDownload = true;
        order.url = param.clickUrl;
        order.index = param.seq;
        // With isNeed200 the response body is parsed as JSON; otherwise the destination comes from
        // the redirect header of a request made by hand.
        if (param.isNeed200) {
            AdGdtHttpRequest.requestGdtClickUrl(order, (AdHttpResponse response, IAdvert advert) -> {
                String strResponse = response.response;
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // If the response has no "data" object, data is null and this line throws; the
                    // catch below logs it and inter is never called.
                    String clickId = data.optString("clickid");
                    String dstlink = data.optString("dstlink");
                    if (inter != null) {
                        inter.onSuccess(dstlink, clickId);
                    }
                    // The callback reports true once the destination was handed on and false when
                    // parsing failed.
                    return true;
                } catch (Exception e) {
                    SLog.e(e.getMessage());
                    return false;
                }
            });
        } else {
            // The request below blocks on network I/O, so it runs as a task queued on AdTaskMgr
            // rather than inline.
            AdTaskMgr.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The final click URL is produced by AdGdtReport from the order and the
                        // action type, and is also the base of the ssp click ping below.
                        String clickUrlFinal = AdGdtReport.generateClickUrl(order, false,
                                0, param.getActType());
                        URL url = new URL(clickUrlFinal);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        //设置请求方式
                        conn.setRequestMethod("GET");
                        //设置请求超时时间
                        conn.setConnectTimeout(10 * 1000);
                        //设置禁止重定向  取出重定向之前的url
                        conn.setInstanceFollowRedirects(false);
                        // Because redirects are off, this response is the redirect itself, so its
                        // Location header holds the destination link.
                        conn.connect();
                        //获取重定向后的URL
                        String location = conn.getHeaderField("Location");
                        //增加sspclick的请求
                        String iTopClick = AdPing.replaceHostUrl(clickUrlFinal, AdParam.SSP_CLICK_URL);
                        AdPing.pingUrl(iTopClick);
                        // If the server sent no Location header, location is null, Uri.parse
                        // throws, and the exception is logged with no callback.
                        String clickId = Uri.parse(location).getQueryParameter("qz_gdt");
                        if (inter != null) {
                            inter.onSuccess(location, clickId);
                        }
                    } catch (Exception e) {
                        SLog.e(e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void cgiVideoReport(String videoUrl, int actionId, long curPos, String playTime, long duration) {
        AdOrder order = new AdOrder();
        order.videoReportUrl = videoUrl;
        // The duration is passed on as a decimal string, while the current position stays a long.
        AdGdtReport.doVideoActionPing(order, actionId, curPos, playTime, String.valueOf(duration));
    }
}

/*
 * Sends ad reporting pings: exposure, PV, channel PV, origin exposure, click, dislike, MMA
 * monitoring links and exception reports. Each report is split by order source: the GP and SSP
 * checks are independent, source 110 is also reported through AdGdtReport, and realtime SSP pings
 * are delegated to AdRtPing. Every network request goes through doPing, which posts a PingEvent to
 * the shared PingHandler as message 4; start and stop post messages 1 and 2, and exception reports
 * post message 5. Exposure, PV and channel PV set the item's flag before reporting, so repeat
 * calls send nothing.
 */
package com.tencent.qqsports.tads.common.report.ping;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.cache.AdStat;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.data.AdEmptyItem;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.manager.AdOrderManager;
import com.tencent.qqsports.tads.common.manager.AdWatchCountManager;
import com.tencent.qqsports.tads.common.report.AdDownloadReport;
import com.tencent.qqsports.tads.common.report.AdGdtReport;
import com.tencent.qqsports.tads.common.report.dp3.AdChannelPvItem;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;
import com.tencent.qqsports.tads.thirdParty.mma.api.Countly;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//广告请求汇报主逻辑类
public final class AdPing {
    private static final String TAG = "AdPing";

    /**
     * Shared PingHandler from PingHandler.get(); the methods here reach it through message codes
     * 1, 2, 4 and 5.
     */
    private static PingHandler mPingHander = PingHandler.get();

    private AdPing() { }

    public static void start() {
        mPingHander.sendEmptyMessage(1);
    }

    public static void stop() {
        mPingHander.sendEmptyMessage(2);
    }

    /**
     * Calls savePingData directly, so it runs on the caller's thread rather than through a
     * message.
     */
    public static void saveData() {
        mPingHander.savePingData();
    }


    /**
     * 曝光路由
     * @param item 广告具体信息的类
     */
    public static void pingExposure(IAdvert item) {
        // The exposed flag is set before any reporting, so a second call for the same item,
        // including one from AdImpressionHandler's success message, does nothing.
        if (item != null && !item.hasExposured()) {
            ALog.getInstance().d(TAG, "ping order EXP_S: " + item);
            item.setIsExposured(true);
            // The GP and SSP checks are separate ifs, so an order matching both predicates gets
            // both reports.
            if (AdCommonUtil.isGpOrder(item.getOrderSource())) {
                pingExposureGp(item);
            }
            if (AdCommonUtil.isSspOrder(item.getOrderSource())) {
                if (item.getOrderSource() == 110) {
                    AdGdtReport.pingExposureGdt(item);
                }
                AdRtPing.pingRtExposure(item);
            }
            // Empty-ad placeholders also ping their own exposure URL, which pingEmptyAdAms skips
            // when it is empty.
            if (item instanceof AdEmptyItem) {
                pingEmptyAdAms(((AdEmptyItem) item).emptyAdReportUrl);
            }
            pingMMA(item.getMmaApiExposureList(), item.getMmaSdkExposureList());
            //上报自增
            AdStat.getInstance().setAdShowTimes(item.getOid());
            AdCommonUtil.onAdShow(item);
            // Only items with loid 1 are removed from the stream ad cache after exposure.
            if (item.getLoid() == 1) {
                checkAndSendConsumedBroadcast(item);
            }
            AdWatchCountManager.getInstance().addWatchedCount(item);
        }
    }

    private static void pingEmptyAdAms(final String exposureUrl) {
        if (TextUtils.isEmpty(exposureUrl)) {
            return;
        }
        doPing(new PingEvent(exposureUrl));
    }

    private static void pingExposureGp(final IAdvert item) {
        if (item == null) {
            return;
        }
        AdMonitor.reqCacheLog(new Dp3FillItem(item, 999));
        // Logs fill code 999 through AdMonitor, then queues the exposure PingEvent built from the
        // item.
        doPing(PingEvent.createPingEvent(item));
    }

    /**
     * Null or already counted items are ignored, and the PV flag is set first. GP orders log code
     * 998 and SSP orders log code 997 with the extra true flag; download items also get an APK
     * state report.
     */
    public static void pingPv(final IAdvert item) {
        if (item == null || item.hasPv()) {
            return;
        }
        ALog.getInstance().d(TAG, "ping order PV_S: " + item);
        item.setIsPv(true);
        if (AdCommonUtil.isGpOrder(item.getOrderSource())) {
            AdMonitor.reqCacheLog(new Dp3FillItem(item, 998));
        }
        if (AdCommonUtil.isSspOrder(item.getOrderSource())) {
            AdMonitor.reqCacheLog(new Dp3FillItem(item, 997), true);
        }

        if (item.isDownloadItem()) {
            AdDownloadReport.doAdApkStateMonitor(item);
        }
    }

    /**
     * Marks the channel PV before reporting; GP and SSP sources each call reqAdChannelPvLog, with
     * false for GP and true for SSP.
     */
    public static void pingChPv(final AdChannelPvItem item) {
        if (item == null || item.hasPv) {
            return;
        }
        ALog.getInstance().d(TAG, "ping channel PV: " + item);
        item.hasPv = true;
        if (AdCommonUtil.isGpOrder(item.orderSource)) {
            AdMonitor.reqAdChannelPvLog(item, false);
        }
        if (AdCommonUtil.isSspOrder(item.orderSource)) {
            AdMonitor.reqAdChannelPvLog(item, true);
        }
    }

    //原始曝光上报
    public static void pingOriginExposure(final IAdvert item) {
        // The flag is set only after the reports are queued, and onOriginExposured then notifies
        // the item.
        if (item == null || item.hasOriginExposured()) {
            return;
        }
        AdMonitor.reqCacheLog(new Dp3FillItem(item, 998), true);
        if (item.getOrderSource() == 110) {
            AdGdtReport.pingOriginExposureGdt(item, 998);
        }
        item.setIsOriginExposured(true);
        item.onOriginExposured();
    }

    //点击时上报
    public static void pingAdClick(final IAdvert item) {
        if (item == null) {
            return;
        }
        //点击上报被禁用时不上报
        if (item.hasDisableReportClick()) {
            return;
        }

        ALog.getInstance().d(TAG, "ping order click_S: " + item);

        //需要等待open app的结果再上报
        if (item.getShowOpenApp() == 2 && item.getClickOpenApp() == 2) {
            ALog.getInstance().d(TAG, "ping order click_S NOT Report Wait OPEN/CANCEL");
            // The advert is parked in AdOrderManager.openAppAdvert and nothing is sent now.
            AdOrderManager.getInstance().openAppAdvert = item;
            return;
        }

        if (AdCommonUtil.isGpOrder(item.getOrderSource())) {
            //拼接clickurl
            String clickParam = PingEvent.createClickParams(item);
            //点击上报的url路径
            String clickUrl = AdConfig.getInstance().getClickUrl();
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
                doPing(pingEvent);
            } else {
                // A non-http GP click URL returns here, so the SSP click and MMA click pings below
                // are skipped as well.
                return;
            }
        }

        if (AdCommonUtil.isSspOrder(item.getOrderSource())) {
            AdRtPing.pingRtStreamClick(item);
        }

        // After reporting, an open-app state of 4 or 5 is reset to 2, so with showOpenApp 2 the
        // next click on this item waits again.
        if (item.getShowOpenApp() == 2 && (item.getClickOpenApp() == 4 || item.getClickOpenApp() == 5)) {
            item.setClickOpenApp(2);
        }
        pingMMA(item.getMmaApiClkList(), item.getMmaSdkClkList());
    }

    /**
     * 流广告曝光后，从缓存中移除该流广告
     * @param item
     */
    private static void checkAndSendConsumedBroadcast(final IAdvert item) {
        if (item == null) {
            return;
        }
        ALog.getInstance().d(TAG, "ConsumedBroadcast: " + item);
        String channel = item.getChannel();
        String oid = item.getOid();
        // Removal needs a channel and an oid plus at least one of cid or uoid; otherwise the item
        // stays cached.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(oid)) {
            return;
        }
        if (TextUtils.isEmpty(item.getCid()) && TextUtils.isEmpty(item.getUoid())) {
            return;
        }

        AdOrderManager.getInstance().removeStreamAd(item, "remove_exposured");
    }

    /**
     * 广告的统计监控上报
     * @param mmaApiExposureList Api类型的监测链接
     * @param mmaSdkExposureList SDK类型的监测链接
     */
    public static void pingMMA(final ArrayList<String> mmaApiExposureList, final ArrayList<String> mmaSdkExposureList) {
        // API links are pinged as given whatever the MMA setting. SDK links run only when MMA is
        // on; each is first rewritten by Countly, which is initialised again for every link, and
        // the result is pinged only if it is still an http URL. Non-http entries are skipped
        // without notice.
        boolean isUseMma = AdConfig.getInstance().isUseMma();

        //处理Api类型Ping，
        if (!AdCommonUtil.isEmpty(mmaApiExposureList)) {
            for (String ping: mmaApiExposureList) {
                if (AdCommonUtil.isHttp(ping)) {
                    doPing(new PingEvent(ping));
                }
            }
        }

        //处理SDK类型Ping
        if (isUseMma && !AdCommonUtil.isEmpty(mmaSdkExposureList)) {
            for (String ping: mmaSdkExposureList) {
                if (AdCommonUtil.isHttp(ping)) {
                    Countly.sharedInstance().init(AdAppInfoManager.getInstance().getApplication(), AdConfig.getInstance().getMmaConfig());
                    String urlPing = Countly.sharedInstance().getReportUrl(ping);
                    if (AdCommonUtil.isHttp(urlPing)) {
                        doPing(new PingEvent(urlPing));
                    }
                }
            }
        }

    }

    /**
     * 广告的统计监控上报
     * @param mmaSdkExposureItem 指定的上报数据
     */
    public static void pingMMA(final String mmaSdkExposureItem) {
        // Single-link form of the SDK branch above: does nothing unless the link is http and MMA
        // is enabled.
        if (!AdCommonUtil.isHttp(mmaSdkExposureItem) || !AdConfig.getInstance().isUseMma()) {
            return;
        }

        Countly.sharedInstance().init(AdAppInfoManager.getInstance().getApplication(), AdConfig.getInstance().getMmaConfig());
        String urlPing = Countly.sharedInstance().getReportUrl(mmaSdkExposureItem);
        if (AdCommonUtil.isHttp(urlPing)) {
            doPing(new PingEvent(urlPing));
        }
    }

    //dislike
    public static void doDislikePing(final IAdvert item) {
        if (item == null) {
            return;
        }
        ALog.getInstance().d(TAG, "ping order dislike: " + item);

        // The cid and uoid are always handed to dislikeCid, but the stream ad is removed only when
        // one of them is set.
        AdOrderManager.getInstance().dislikeCid(item.getCid(), item.getUoid());
        if (!TextUtils.isEmpty(item.getCid()) || !TextUtils.isEmpty(item.getUoid())) {
            AdOrderManager.getInstance().removeStreamAd(item, "remove_dislike");
        }

        if (AdCommonUtil.isGpOrder(item.getOrderSource())) {
            String dislikeUrl = AdConfig.getInstance().getDislikeUrl();
            if (TextUtils.isEmpty(dislikeUrl)) {
                return;
            }
            StringBuilder sb = new StringBuilder(dislikeUrl);
            if (!dislikeUrl.endsWith("&")) {
                sb.append("&");
            }
            sb.append("oid").append("=").append(AdStrUtil.urlEncode(item.getOid())).append("&");
            sb.append("cid").append("=").append(AdStrUtil.urlEncode(item.getCid())).append("&");
            sb.append("exp_action").append("=").append(AdStrUtil.urlEncode(item.getExpAction())).append("&");
            sb.append("act").append("=").append(AdStrUtil.urlEncode("unlike_close")).append("&");

            doPing(new PingEvent(createUrl(sb.toString())));
        }

        if (AdCommonUtil.isSspOrder(item.getOrderSource())) {
            AdRtPing.doSspDislikePing(item);
        }
    }

    public static void doExceptionPing(Throwable t, String extra) {
        if (t == null) {
            return;
        }

        JSONObject result = new JSONObject();
        try {
            result.put("ex_name", t.getClass().getName());
            // The concatenation always holds at least a space, so ex_msg is always set; a null
            // message or extra shows as the word null.
            String msg = t.getMessage() + " " +extra;
            if (!TextUtils.isEmpty(msg)) {
                result.put("ex_msg", msg);
            }
            // With no cause, putting null removes the key in org.json, so ex_reason is left out.
            result.put("ex_reason", t.getCause() != null ? t.getCause().toString() : null);
            result.put("data", AdCommonUtil.getEncryptDataStr());
            result.put("appname", AdAppInfoManager.getInstance().getPackageName() + AdAppInfoManager.getInstance().getVersionCode());
            result.put("chid", 5);
            result.put("appversion", "210314");
            result.put("pf", "aphone");

            // Frames go into the array at consecutive indexes, and null entries are skipped.
            StackTraceElement[] arrs = t.getStackTrace();
            if (arrs != null && arrs.length > 0) {
                JSONArray array = new JSONArray();
                int index = 0;
                for (StackTraceElement e : arrs) {
                    if (e != null) {
                        array.put(index++, e.toString());
                    }
                }
                result.put("ex_callStackSymbols", array);
            }

            // The JSON text is queued to PingHandler as message 5; any failure while building it
            // is only logged.
            mPingHander.obtainMessage(5, result.toString()).sendToTarget();
        } catch (Throwable e) {
            ALog.getInstance().e(TAG, e.getMessage());
        }
    }

    public static void doPing(PingEvent event) {
        if (event == null) {
            return;
        }

        // Queues the event to PingHandler as message 4; null events are dropped.
        mPingHander.obtainMessage(4, event).sendToTarget();
    }

    /**
     * Appends chid, appversion and pf, then data holding the URL-encoded encrypted string. A
     * separating & is added only if the URL is non-empty and doesn't already end in & or ?, so an
     * empty input yields a string starting with chid=. URLEncoder turns spaces into +, which is
     * then rewritten as %20; a literal + is already %2B.
     */
    public static String createUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (!TextUtils.isEmpty(url) && !url.endsWith("&") && !url.endsWith("?")) {
            sb.append("&");
        }
        sb.append("chid").append("=").append(AdStrUtil.urlEncode(5)).append("&");
        sb.append("appversion").append("=").append(AdStrUtil.urlEncode("210314")).append("&");
        sb.append("pf").append("=").append(AdStrUtil.urlEncode("aphone"));

        String encryStr = AdCommonUtil.getEncryptDataStr();
        String encryptUrl = "";
        try {
            encryptUrl = URLEncoder.encode(encryStr, "UTF-8");
            encryptUrl = encryptUrl.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sb.append("&").append("data").append("=").append(encryptUrl);

        return sb.toString();
    }
}

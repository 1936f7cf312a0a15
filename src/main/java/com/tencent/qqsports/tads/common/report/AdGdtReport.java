/*
 * Builds GDT tracking URLs by replacing placeholder macros in an ad's template URLs, such as
 * __ACTION_ID__ or __CHANNEL_ID__, with values read from IAdvert, then sends each through AdPing
 * as a PingEvent. It covers exposure and original exposure, click and landing URLs, dislike
 * feedback, video play states, download-stage effects and landing-page events. Several methods act
 * only for ads whose getOrderSource is 110. The original-exposure ping is guarded by a flag stored
 * on the ad, so it fires once per ad. AdDownloadReport calls doGdtApkDownloadPing with the action
 * ids it picks for each download stage.
 */
package com.tencent.qqsports.tads.common.report;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.http.AdGdtHttpRequest;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.report.dp3.Dp3FillItem;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.report.ping.PingEvent;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;
import com.tencent.qqsports.tads.common.util.AdWXUtil;

public class AdGdtReport {
    private static final String TAG = "AdGdtReport";

    /**
     * ping Gdt曝光监测
     */
    public static void pingExposureGdt(IAdvert adItem) {
        // String.replace swaps every occurrence and leaves the URL unchanged when a macro is
        // absent, so a template may carry any subset of the macros.
        String viewUrl = adItem.getViewReportUrl();
        if (TextUtils.isEmpty(viewUrl)) {
            return;
        }
        // 1001-成功曝光
        viewUrl = viewUrl.replace("__EXPOSURE_TYPE__", "1001")
                .replace("__CHANNEL_ID__", String.valueOf(adItem.getChannelId()))
                .replace("__SEQ__", String.valueOf(adItem.getIndex()))
                .replace("__ABS_SEQ__", String.valueOf(adItem.getSeq()))
                .replace("__SECTION__", String.valueOf(adItem.getSection()));
        PingEvent pingEvent = new PingEvent(viewUrl);
        // reportType 3 and the extra report URL are set only for this successful exposure.
        pingEvent.reportType = 3;
        pingEvent.extraReportUrl = adItem.getExtraReportUrl();
        AdPing.doPing(pingEvent);
    }

    /**
     * ping原始曝光数据上报
     */
    public static void pingOriginExposureGdt(IAdvert adItem, int errorType) {
        // The flag is set before the URL check, so an ad with no view URL is still marked and
        // never tried again.
        if (adItem == null || adItem.hasOriginExposured()) {
            return;
        }
        adItem.setIsOriginExposured(true);
        String originViewUrl = adItem.getViewReportUrl();
        if (TextUtils.isEmpty(originViewUrl)) {
            return;
        }
        ALog.getInstance().d(TAG, "pingOriginExposureGdt errorCode = " + errorType);
        String exposureType = "";
        // 998 gives exposure type 1000 and reportType 4; 1001 to 1004 also write a DP3 cache log
        // and give 1002; any other code leaves the type empty, so __EXPOSURE_TYPE__ is replaced
        // with an empty string.
        if (errorType == 998) {
            exposureType = "1000";
        } else if (errorType == 1001 ||
                errorType == 1002 ||
                errorType == 1003 ||
                errorType == 1004) {
            AdMonitor.reqCacheLog(new Dp3FillItem(adItem, errorType), true);
            exposureType = "1002";
        }
        originViewUrl = originViewUrl.replace("__EXPOSURE_TYPE__", exposureType)
                .replace("__CHANNEL_ID__", String.valueOf(adItem.getChannelId()))
                .replace("__SEQ__", String.valueOf(adItem.getIndex()))
                .replace("__ABS_SEQ__", String.valueOf(adItem.getSeq()))
                .replace("__SECTION__", String.valueOf(adItem.getSection()));
        PingEvent event = new PingEvent(originViewUrl);
        if (errorType == 998) {
            event.reportType = 4;
        }
        AdPing.doPing(event);
    }

    /**
     * 广告内投点击回调（上报给DSP）
     */
    public static void doGdtClickReport(IAdvert adItem) {
        // Only ads whose order source is 110 are passed to AdGdtHttpRequest; others are ignored.
        if (adItem != null && adItem.getOrderSource() == 110) {
            AdGdtHttpRequest.requestGdtClickUrl(adItem, null);
        }
    }

    /**
     * 腾讯内投，刷新上报动作ID
     */
    public static void doGdtApkDownloadPing(IAdvert adItem, String actionId) {
        if (adItem == null || TextUtils.isEmpty(actionId)) {
            return;
        }
        String referUrl = adItem.getEffectReportUrl();
        if (TextUtils.isEmpty(referUrl)) {
            return;
        }
        // __CLICK_ID__ is replaced only when a click id exists and otherwise stays in the URL,
        // while __ACTION_ID__ is always filled; doEffectPing, by contrast, sends nothing without a
        // click id.
        String clickId = adItem.getClickId();
        if (!TextUtils.isEmpty(clickId)) {
            referUrl = referUrl.replace("__CLICK_ID__", clickId);
        }
        referUrl = referUrl.replace("__ACTION_ID__", actionId);
        PingEvent event = new PingEvent(referUrl);
        AdPing.doPing(event);
    }

    /**
     * 点击"左上角叉号"--InterestedOption，ping URL 前的现场
     */
    public static void doDislikePing(IAdvert adItem) {
        if (adItem == null) {
            return;
        }
        String actReportUrl = adItem.getFeedbackReportUrl();
        if (TextUtils.isEmpty(actReportUrl)) {
            return;
        }
        // 5001-"左上角叉号"--InterestedOption
        String url = actReportUrl.replace("__ACT_TYPE__", "5001");
        PingEvent pingEvent = new PingEvent(url);
        // The ad's oid is attached to the event as pingOids.
        pingEvent.pingOids = adItem.getOid();
        AdPing.doPing(pingEvent);
    }

    /**
     * Passes no requested act type, so the act type is derived from the ad alone.
     */
    public static String generateClickUrl(IAdvert adItem, boolean isVideo, int pingReportType) {
        return generateClickUrl(adItem, isVideo, pingReportType, null);
    }

    /**
     * 广告内投打开落地页时替换链接中的宏
     *
     * @param adItem           广告item
     * @param isVideo          是否是视频按钮点击
     * @param pingReportType   上报时的情景
     * @param adRequestActType 点击按钮类型
     */
    public static String generateClickUrl(IAdvert adItem, boolean isVideo, int pingReportType, String adRequestActType) {
        if (adItem == null) {
            return "";
        }
        // Later checks override earlier ones, so their order matters. A GDT download from a video
        // button gives 1021; if the ad is also a video item and pingReportType is not 1, it
        // becomes 1024; a mini-program ad is 1024 unless pingReportType is 1; a download item is
        // always 1024; a non-empty adRequestActType overrides all of these; with none of them the
        // act type stays 0.
        String actType = "0";
        if (adItem.isGdtDownload()) {      //点击广告Glink下载
            actType = "1024";
            if (isVideo) {    //视频
                actType = "1021";
            }
        }
        //是视频素材则按上报情景区分落地页类型
        if (adItem.isVideoItem(false) && "1021".equals(actType)) {
            if (pingReportType == 1) {
                actType = "1021";
            } else {
                actType = "1024";
            }
        }
        if (AdWXUtil.isWXMiniProgram(adItem)) {
            //小程序投放则按上报情景区分链接类型
            actType = "1024";
            if (pingReportType == 1) {
                actType = "1021";
            }
        }

        if (adItem.isDownloadItem()) {  // 点击广告下载按钮
            actType = "1024";
        }

        if (!TextUtils.isEmpty(adRequestActType)) {
            actType = adRequestActType;
        }

        // Return type is 1 for video clicks and 2 otherwise; both types go to replaceClickUrl.
        String returnType = "1";
        if (!isVideo) {
            returnType = "2";
        }
        return replaceClickUrl(adItem, actType, returnType);
    }

    /**
     * 开启视频和暂停/结束/播放失败上报
     */
    public static void doVideoActionPing(IAdvert adItem, int actId, long pauseTime, String loadingTime, String failedTime) {
        if (adItem == null) {
            return;
        }
        String url = adItem.getVideoReportUrl();
        if (!AdCommonUtil.isHttp(url)) {
            return;
        }
        // An empty loadingTime becomes 0 and an empty failedTime becomes the current epoch
        // milliseconds; failedTime fills __TIMESTAMP__, loadingTime fills __FAIL_REASON__ and
        // pauseTime fills __TIME_OFFSET__.
        loadingTime = TextUtils.isEmpty(loadingTime) ? "0" : loadingTime;
        failedTime = TextUtils.isEmpty(failedTime) ? AdStrUtil.nonNullString(String.valueOf(System.currentTimeMillis())) : failedTime;
        // An actId outside 1001 to 1007 yields an empty play type.
        String playType = parseActIdToPlayType(actId);
        url = url.replace("__PLAY_TYPE__", playType)
                .replace("__TIMESTAMP__", failedTime)
                .replace("__TIME_OFFSET__", String.valueOf(pauseTime)).
                        replace("__FAIL_REASON__", loadingTime);
        AdPing.doPing(new PingEvent(url));
    }

    public static void doVideoStartPlayClickPing(IAdvert adItem) {
        // Uses the fixed act type 1021 and return type 1; a null ad or a missing landing URL gives
        // an empty string, which fails the isHttp check.
        String referUrl = replaceClickUrl(adItem, "1021", "1");
        if (!AdCommonUtil.isHttp(referUrl)) {
            return;
        }
        PingEvent event = new PingEvent(referUrl);
        AdPing.doPing(event);
    }

    /**
     * GDT下载APK 从点击下载开始，按阶段上报
     */
    public static void doEffectPing(IAdvert adItem, String actionId) {
        if (adItem == null || TextUtils.isEmpty(actionId)) {
            return;
        }
        // Unlike doGdtApkDownloadPing, this needs order source 110 and a click id, and it sends
        // nothing if either is missing.
        if (adItem.getOrderSource() != 110) {
            return;
        }
        String referUrl = adItem.getEffectReportUrl();
        String clickId = adItem.getClickId();
        if (!TextUtils.isEmpty(referUrl) && !TextUtils.isEmpty(clickId)) {
            referUrl = referUrl.replace("__CLICK_ID__", clickId)
                    .replace("__ACTION_ID__", actionId);    //上报的ActionType需要切换
            PingEvent event = new PingEvent(referUrl);
            AdPing.doPing(event);
        }
    }

    public static void doExtraReportPing(IAdvert adItem, String pageActionId, String errorCode, long showTime) {
        if (adItem == null) {
            return;
        }
        // Ads whose order source is not 110 are skipped before the URL-based overload runs.
        if (adItem.getOrderSource() != 110) {
            return;
        }
        doExtraReportPing(adItem.getExtraReportUrl(), pageActionId, errorCode, showTime);
    }

    /**
     * 落地页上报：GDT广告使用
     */
    public static void doExtraReportPing(String reportUrl, String pageActionId, String errorCode, long showTime) {
        if (!AdCommonUtil.isHttp(reportUrl)) {
            return;
        }
        if (TextUtils.isEmpty(pageActionId)) {
            return;
        }
        // The error code and app version are URL-encoded; the action id and page time are inserted
        // as they are.
        reportUrl = reportUrl.replace("__PAGE_ACTION_ID__", pageActionId)
                .replace("__LANDING_ERROR_CODE__", AdStrUtil.urlEncode(errorCode))
                .replace("__PAGE_TIME__", String.valueOf(showTime))
                .replace("__OS_TYPE__", "android")
                .replace("__VERSION__", AdStrUtil.urlEncode(AdAppInfoManager.getInstance().getVersionName()));
        PingEvent event = new PingEvent(reportUrl);
        AdPing.doPing(event);
    }

    //============================ private methods ============================

    private static String replaceClickUrl(IAdvert adItem, String actType, String returnType) {
        if (adItem == null || TextUtils.isEmpty(actType) || TextUtils.isEmpty(returnType)) {
            return "";
        }
        String referUrl = adItem.getLandingUrl();
        if (TextUtils.isEmpty(referUrl)) {
            return "";
        }
        // Channel, index, seq and the act and return types come from the ad; every size and
        // touch-coordinate macro gets -999.
        referUrl = referUrl.replace("__CHANNEL_ID__", String.valueOf(adItem.getChannelId()))
                .replace("__SEQ__", String.valueOf(adItem.getIndex()))
                .replace("__ABS_SEQ__", String.valueOf(adItem.getSeq()))
                .replace("__ACT_TYPE__", actType)
                .replace("__RETURN_TYPE__", returnType)
                .replace("__REQ_WIDTH__", "-999")
                .replace("__REQ_HEIGHT__", "-999")
                .replace("__WIDTH__", "-999")
                .replace("__HEIGHT__", "-999")
                .replace("__DOWN_X__", "-999")
                .replace("__DOWN_Y__", "-999")
                .replace("__UP_X__", "-999")
                .replace("__UP_Y__", "-999");
        return referUrl;
    }

    /**
     * 视频播放状态转换到GDT的视频action类型
     */
    private static String parseActIdToPlayType(int actId) {
        // Maps play states 1001 to 1007 to types 1, 2, 4, 6, 7, 8 and 9, so 1003 gives 4; any
        // other value returns an empty string.
        String type = "";
        switch (actId) {
            case 1001:
                type = "1";
                break;
            case 1002:
                type = "2";
                break;
            case 1003:
                type = "4";
                break;
            case 1004:
                type = "6";
                break;
            case 1005:
                type = "7";
                break;
            case 1006:
                type = "8";
                break;
            case 1007:
                type = "9";
                break;
        }
        return type;
    }
}

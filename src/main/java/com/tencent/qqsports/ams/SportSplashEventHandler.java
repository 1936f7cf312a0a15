/*
 * Receives splash-ad SDK callbacks and turns three of them, splash click, splash exposure and
 * empty-order report, into ping requests; the rest do nothing except onNotPassPlayInterval, which
 * only logs. For each ping, a URL template from SportSspData is filled by replaceUrlWithMacro,
 * which collects per-order values, preferring the rotation info's app-info map over the order's
 * own. replaceMacro then substitutes those and global SDK values into the __NAME__ tokens. The
 * expanded query is appended to a base URL from AdConfig and sent through AdPing.
 */
package com.tencent.qqsports.ams;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.event.SplashEventHandler;
import com.tencent.ams.splash.service.SplashData;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.report.ping.PingEvent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SportSplashEventHandler implements SplashEventHandler {
    /**
     * Written into the __PVLIMIT__ and __PVFCS__ slots of empty reports, where it expands to "-1".
     */
    private static final int DEFAULT_INT_VALUE = -1;
    /**
     * Log tag; it does not match the class name, so search logs for this string.
     */
    private static final String TAG = "NewsSplashEventHandler";

    /**
     * Click ping: expands the click-macro template for the order and appends it to the click base
     * URL. Unlike the exposure ping, reportType is 2 and pingOids is left unset; a null order
     * sends nothing.
     */
    @Override
    public void onSplashClicked(TadOrder tadOrder, float x, float y, long clickTime, String localClickId, int canvasClickType) {
        SLog.d(TAG, "onSplashClicked, order: " + tadOrder);
        if (tadOrder != null) {
            String macroQuery = replaceUrlWithMacro(SportSspData.getInstance().getClickMacro(), tadOrder);
            String clickUrl = AdConfig.getInstance().getClickRtUrl() + macroQuery;
            SLog.d(TAG, "onSplashClicked, url: " + clickUrl);
            PingEvent pingEvent = new PingEvent(clickUrl);
            // Each of the three pings sends an uncompressed request flagged as inner through
            // AdPing.
            pingEvent.useGzip = false;
            pingEvent.isInner = true;
            pingEvent.reportType = 2;
            AdPing.doPing(pingEvent);
        }
    }

    /**
     * Exposure ping: expands the ping-macro template and appends it to the exposure base URL, with
     * reportType 1 and the order's oid as pingOids.
     */
    @Override
    public void onExposure(TadOrder tadOrder) {
        SLog.d(TAG, "onExposure, order: " + tadOrder);
        if (tadOrder != null) {
            String macroQuery = replaceUrlWithMacro(SportSspData.getInstance().getPingMacro(), tadOrder);
            String exposureUrl = AdConfig.getInstance().getExposureRtUrl() + macroQuery;
            SLog.d(TAG, "onExposure, url: " + exposureUrl);
            PingEvent pingEvent = new PingEvent(exposureUrl);
            pingEvent.useGzip = false;
            pingEvent.isInner = true;
            pingEvent.pingOids = tadOrder.oid;
            pingEvent.reportType = 1;
            AdPing.doPing(pingEvent);
        }
    }

    /**
     * Empty-order report: reuses the exposure endpoint and ping-macro template, but fills the
     * macros from the empty item through the TadEmptyItem overload.
     */
    @Override
    public void onEmptyReport(TadEmptyItem tadEmptyItem) {
        SLog.d(TAG, "onEmptyReport, emptyItem: " + tadEmptyItem);
        if (tadEmptyItem != null) {
            String macroQuery = replaceUrlWithMacro(SportSspData.getInstance().getPingMacro(), tadEmptyItem);
            String emptyUrl = AdConfig.getInstance().getExposureRtUrl() + macroQuery;
            SLog.d(TAG, "onEmptyReport, url: " + emptyUrl);
            PingEvent pingEvent = new PingEvent(emptyUrl);
            pingEvent.useGzip = false;
            pingEvent.isInner = true;
            pingEvent.pingOids = tadEmptyItem.oid;
            pingEvent.reportType = 1;
            AdPing.doPing(pingEvent);
        }
    }

    /**
     * Collects macro values for a real order and passes them to replaceMacro; returns null when
     * the template is empty or the order is null. The four app-info values come from findData,
     * which checks the rotation info's map before the order's appInfo.
     */
    private String replaceUrlWithMacro(String template, TadOrder tadOrder) {
        String url = null;
        if (!TextUtils.isEmpty(template) && tadOrder != null) {
            HashMap<String, String> rotAppInfo;
            int orderSource;
            RotInfo rotInfo = tadOrder.rotInfo;
            SLog.d(TAG, "replaceUrlWithMacro, rotInfo: " + rotInfo);
            if (rotInfo != null) {
                rotAppInfo = rotInfo.getAppInfo();
                // orderSource is 110 when the rotation order type is 1 and 70 for any other type;
                // without rotation info it is 0. Example: getOrderType() of 2 gives 70.
                orderSource = rotInfo.getOrderType() == 1 ? 110 : 70;
            } else {
                rotAppInfo = null;
                orderSource = 0;
            }
            Map<String, String> orderAppInfo = tadOrder.appInfo;
            // Argument order must match replaceMacro's signature exactly, since many parameters
            // share the type String or int and a swap would still compile.
            url = replaceMacro(template, tadOrder.oid, tadOrder.cid, tadOrder.loc, findData(rotAppInfo, orderAppInfo, "n_soid"), tadOrder.loid, tadOrder.pvLimit, tadOrder.channel, tadOrder.pvFcs, tadOrder.getPvType(), tadOrder.index, tadOrder.seq, findData(rotAppInfo, orderAppInfo, "n_server_data"), findData(rotAppInfo, orderAppInfo, "n_ping_data"), findData(rotAppInfo, orderAppInfo, "n_click_data"), tadOrder.isFirstPlaySplash, orderSource);
        }
        return url;
    }

    /**
     * Returns the first map's value for key when it is non-empty, otherwise the second map's value
     * if that map has the key, otherwise the first value; the result goes through getSafeString,
     * so it is never null. Example: first {n_soid:""} and second {n_soid:"7"} give "7"; a key
     * absent from both gives "".
     */
    private String findData(Map<String, String> firstMap, Map<String, String> secondMap, String key) {
        String value = "";
        if (firstMap != null && firstMap.containsKey(key)) {
            value = firstMap.get(key);
        }
        if (!TextUtils.isEmpty(value) || secondMap == null || !secondMap.containsKey(key)) {
            return getSafeString(value);
        }
        return getSafeString(secondMap.get(key));
    }

    /**
     * Empty-item variant: values come only from the rotation info's app info, pvLimit and pvFcs
     * become DEFAULT_INT_VALUE, and the first-play flag is false. Returns null for an empty
     * template or a null item.
     */
    private String replaceUrlWithMacro(String template, TadEmptyItem tadEmptyItem) {
        if (TextUtils.isEmpty(template) || tadEmptyItem == null) {
            return null;
        }
        RotInfo rotInfo = tadEmptyItem.rotInfo;
        int orderSource;
        String pingData;
        String clickData;
        String soid;
        String serverData;
        if (rotInfo != null) {
            orderSource = rotInfo.getOrderType() == 1 ? 110 : 70;
            Map<String, String> appInfo = rotInfo.getAppInfo();
            // The two-argument findData yields "" for a missing key, so the null checks below only
            // catch a null rotInfo or a key mapped to null.
            serverData = findData(appInfo, "n_server_data");
            pingData = findData(appInfo, "n_ping_data");
            clickData = findData(appInfo, "n_click_data");
            soid = findData(appInfo, "n_soid");
        } else {
            orderSource = 0;
            serverData = null;
            clickData = null;
            soid = null;
            pingData = null;
        }
        // Falls back to the item's own serverData only when the rotation info gave null, not when
        // it gave an empty string.
        if (serverData == null) {
            serverData = tadEmptyItem.serverData;
        }
        String safeServerData = getSafeString(serverData);
        // These defaults guarantee non-null strings, which replaceMacro substitutes without its
        // own null check.
        if (pingData == null) {
            pingData = "";
        }
        pingData = getSafeString(pingData);
        if (clickData == null) {
            clickData = "";
        }
        String safeClickData = getSafeString(clickData);
        if (soid == null) {
            soid = "";
        }
        return replaceMacro(template, tadEmptyItem.oid, tadEmptyItem.cid, tadEmptyItem.loc, getSafeString(soid), tadEmptyItem.loid, DEFAULT_INT_VALUE, tadEmptyItem.channel, DEFAULT_INT_VALUE, tadEmptyItem.getPvType(), tadEmptyItem.index, tadEmptyItem.seq, safeServerData, pingData, safeClickData, false, orderSource);
    }

    /**
     * Returns "" when the map is null or lacks the key; a key present with a null value returns
     * null.
     */
    private String findData(Map<String, String> map, String key) {
        return (map == null || !map.containsKey(key)) ? "" : map.get(key);
    }

    /**
     * Fills every __NAME__ token in the template by chained String.replace, each call replacing
     * all occurrences; tokens not present are left untouched. soid, serverData, pingData and
     * clickData are inserted as given, so callers must pass non-null values or replace throws.
     * Substitution is sequential, so a value that itself contains a later token such as __DATA__
     * is expanded too.
     */
    private String replaceMacro(String template, String oid, String cid, String loc, String soid, int loid, int pvLimit, String channel, int pvFcs, int pvType, int index, int seq, String serverData, String pingData, String clickData, boolean isFirstPlaySplash, int orderSource) {
        if (TextUtils.isEmpty(template)) {
            return null;
        }
        // Numeric values pass through getSafeString and are URL-encoded, while String values are
        // inserted verbatim. Besides the per-order values it writes fixed values (__DTYPE__ 3,
        // __EXP__ 0), 1-or-0 flags (__SPLASHFST__ from the first-play flag, __CALLTYPE__ from
        // SplashManager.getIsHostStart()), and global values read from SplashData and
        // SplashManager at call time.
        return template.replace("__OID__", getSafeString(oid)).replace("__CID__", getSafeString(cid)).replace("__LOC__", getSafeString(loc)).replace("__SOID__", soid).replace("__LOID__", getSafeString(loid)).replace("__PVLIMIT__", getSafeString(pvLimit)).replace("__CHANNEL__", getSafeString(channel)).replace("__PVFCS__", getSafeString(pvFcs)).replace("__PVTYPE__", getSafeString(pvType)).replace("__INDEX__", getSafeString(index)).replace("__SEQ__", getSafeString(seq)).replace("__SERVERDATA__", serverData).replace("__PINGDATA__", pingData).replace("__CLICKDATA__", clickData).replace("__CHID__", getSafeString(SplashData.getChid())).replace("__APPVERSION__", getSafeString(SplashData.getAppVersion())).replace("__PF__", getSafeString(SplashData.getPlatform())).replace("__DTYPE__", String.valueOf(3)).replace("__SPLASHFST__", String.valueOf(isFirstPlaySplash ? 1 : 0)).replace("__EXP__", String.valueOf(0)).replace("__CALLTYPE__", String.valueOf(SplashManager.getIsHostStart() ? 1 : 0)).replace("__CALLFROM__", String.valueOf(SplashManager.getStartFrom())).replace("__DATA__", getSafeString(SplashData.getEncodeUserData())).replace("__ORDERSOURCE__", getSafeString(orderSource));
    }

    /**
     * Turns any value into a non-null string: null gives "", a String is returned unchanged, and
     * anything else is converted with String.valueOf and URL-encoded, with "" on any error.
     * Example: Integer -1 gives "-1", and 110 gives "110".
     */
    private String getSafeString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        try {
            return urlEncode(String.valueOf(value));
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * URL-encodes the value's text as UTF-8, then turns the "+" that URLEncoder writes for spaces
     * into "%20"; a literal plus is already "%2B" and is not touched. Example: "a b" becomes
     * "a%20b". Null or empty text gives "".
     */
    private String urlEncode(Object value) {
        String encoded = "";
        if (value == null) {
            return "";
        }
        String text = value.toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            encoded = URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (Throwable th) {
            // encoding failure yields an empty string
        }
        return encoded;
    }

    /**
     * Only logs; the request id is not used.
     */
    @Override
    public void onNotPassPlayInterval(String requestId, int source) {
        SLog.d(TAG, "onNotPassPlayInterval - pageFrom: " + source);
    }

    /**
     * The callbacks from here to the end of the class satisfy SplashEventHandler and do nothing,
     * so play, skip, close, landing-page and app-opening events produce no ping from this handler.
     */
    @Override
    public void onSplashCountDownGreaterThan4(String previewDotInfo, String previewImageInfo) {
    }

    @Override
    public void onStartSelectOrder(String requestId) {
    }

    /**
     * Completion and skip times are not reported here; only clicks, exposures and empty reports
     * are.
     */
    @Override
    public void onSplashPlayComplete(TadOrder tadOrder, long splashShowTime) {
    }

    @Override
    public void onSplashClose() {
    }

    @Override
    public void onSplashPlayEnd(String previewDotInfo, String previewImageInfo) {
    }

    @Override
    public void onSplashSkiped(TadOrder tadOrder, long splashShowTime) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPreloadMaterialError(TadOrder tadOrder, int type, String url) {
    }

    @Override
    public void onPreloadMaterialSuccess(TadOrder tadOrder, int type, long downloadTime, String url) {
    }

    @Override
    public void onRealTimeRequestTimeoutBySdkProtection(TadPojo tadPojo, String requestId, String networkType, String extra) {
    }

    @Override
    public void onMaterialPlayFailedDueToDeviceCapacityLow(TadOrder tadOrder, String extra, int imageSource) {
    }

    @Override
    public void onNotPassPlayIntervalAfterOrderSelected(TadPojo tadPojo, String requestId) {
    }

    @Override
    public void onNotPassPlayStrategy(String requestId) {
    }

    @Override
    public void onLandingPageClose(TadOrder tadOrder, long adShowTime, long landingPageLoadTime) {
    }

    @Override
    public void onOrderIndexNotFound(String channel, String requestId) {
    }

    @Override
    public void onAddPlayround(boolean forceReport) {
    }

    @Override
    public void onLandingPageFinishedLoading(TadOrder tadOrder, long landingPageFinishLoadingTime) {
    }

    @Override
    public void onVidToUrlError(TadOrder tadOrder) {
    }

    @Override
    public void onVideoPlayStart(TadOrder tadOrder) {
    }

    @Override
    public void onPreloadOrderNetworkError(String networkType, long costTime, String requestId) {
    }

    /**
     * Realtime splash events with their key and value arrays are discarded.
     */
    @Override
    public void onRealtimeSplashEvent(TadOrder tadOrder, int eventId, String[] keys, String[] values) {
    }

    @Override
    public void onGestureRecognizeFail(TadOrder tadOrder, int source) {
    }

    @Override
    public void onGestureRecognizeStart(TadOrder tadOrder) {
    }

    @Override
    public void onRealTimeRequestReturnEmptyOrder(TadPojo tadPojo, String networkType, long costTime, String adData, String requestId) {
    }

    @Override
    public void onOrderAllCannotBePlayedByFrequencyLimit(String channel, String requestId) {
    }

    @Override
    public void onFollowUIconClicked(TadOrder tadOrder, String localClickId) {
    }

    @Override
    public void onOlympicShakeInteractiveViewRemoved(TadOrder tadOrder, int removeType) {
    }

    @Override
    public void onStart(long time) {
    }

    @Override
    public void onDrawGestureViewRemoved(TadOrder tadOrder) {
    }

    @Override
    public void onGestureRecognizeSuccess(TadOrder tadOrder) {
    }

    @Override
    public void onMaterialNotExist(TadOrder tadOrder, String extra, int imageSource) {
    }

    @Override
    public void onPreloadOrderSuccess(String networkType, long costTime, String adData, String requestId) {
    }

    @Override
    public void onRealTimeRequestError(String networkType, long costTime, String adData, String requestId) {
    }

    @Override
    public void onRealTimeRequestOrderError(String networkType, long costTime, String adData, String requestId) {
    }

    @Override
    public void onRealTimeRequestOrderNotFound(String networkType, long costTime, String adData, String requestId) {
    }

    /**
     * Request outcomes such as this one, the errors above and the not-found cases are not reported
     * by this handler.
     */
    @Override
    public void onRealTimeRequestReturnRealOrder(TadOrder tadOrder, String networkType, long costTime, String adData, int splashSource, String requestId) {
    }

    @Override
    public void onDrawGestureViewAdded(TadOrder tadOrder) {
    }

    @Override
    public void onFinishedLayoutUI(TadOrder tadOrder) {
    }

    @Override
    public void onSelectOrderComplete(TadPojo tadPojo, String requestId) {
    }

    @Override
    public void onPreloadOrderParseError(String requestId, String networkType) {
    }

    @Override
    public void onOpenWxBusinessViewVerityOpenSDKVersion(TadOrder tadOrder, boolean isOK, int nativeType) {
    }

    @Override
    public void onOpenWxBusinessViewVerityData(TadOrder tadOrder, boolean isOK, int nativeType) {
    }

    @Override
    public void onOpenWxBusinessViewFinish(TadOrder tadOrder, boolean isOK, int nativeType) {
    }

    @Override
    public void onOpenWxBusinessViewVerityWechatVersion(TadOrder tadOrder, boolean isOK, boolean isLegal, int nativeType) {
    }

    @Override
    public void onRichMediaViewCreateError(TadOrder tadOrder) {
    }

    @Override
    public void onCacheOrderError() {
    }

    @Override
    public void onMaterialAllNotExist(TadOrder tadOrder, String extra) {
    }

    /**
     * Rewarded-ad exposure is ignored here, as is the rewarded-ad click below, unlike splash
     * exposure and click, which ping above.
     */
    @Override
    public void onRewardedAdExposure(TadOrder tadOrder, boolean isVideo) {
    }

    @Override
    public void onFollowUIconExposure(TadOrder tadOrder) {
    }

    @Override
    public void onFollowUIconRemoved(TadOrder tadOrder, int source, long duration) {
    }

    @Override
    public void onReportLoss(int type) {
    }

    @Override
    public void onCallbackApp(String previewDotInfo, String previewImageInfo) {
    }

    @Override
    public void onOrderIndexError(String channel, boolean isCacheData, String requestId) {
    }

    @Override
    public void onOrderNotFoundByUoid(String channel, boolean isCacheData, String uoid, boolean isOnlyOneUoid, String requestId) {
    }

    @Override
    public void onBonusPageMuteClick(TadOrder tadOrder, boolean isMute) {
    }

    @Override
    public void onConsumeSelect(String previewDotInfo, String previewImageInfo) {
    }

    @Override
    public void onFirstStartAsyn() {
    }

    @Override
    public void onLongPressInteractiveViewRemoved(TadOrder tadOrder, int removeType) {
    }

    @Override
    public void onBonusPageStart(TadOrder tadOrder) {
    }

    @Override
    public void onMaterialCheckError(TadOrder tadOrder, String extra, int imageSource) {
    }

    @Override
    public void onOpenMiniProgramFailNotInstallWx(TadOrder tadOrder, int beforeOpenAppType, String localClickId, int errorCode) {
    }

    @Override
    public void onOpenWechatCallback(TadOrder tadOrder, int type, int callbackType, int nativeType) {
    }

    /**
     * Exceptions reported by the SDK are swallowed without logging.
     */
    @Override
    public void onReportException(Throwable throwable, String extra) {
    }

    @Override
    public void onBonusPageActionClick(TadOrder tadOrder, int type) {
    }

    @Override
    public void onBonusPageVideoPlayFinished(TadOrder tadOrder, int playDuration) {
    }

    @Override
    public void onBonusPageFullScreenClick(TadOrder tadOrder) {
    }

    @Override
    public void onDebugEvent(int id, String msg, String channel) {
    }

    @Override
    public void onFollowUIconComeOut(TadOrder tadOrder) {
    }

    @Override
    public void onRewardedAdClicked(TadOrder tadOrder, float x, float y, String localClickId) {
    }

    @Override
    public void onOpenAppCancel(TadOrder tadOrder, int type, String localClickId, int canvasType) {
    }

    @Override
    public void onOpenAppFail(TadOrder tadOrder, int type, String localClickId, int errorCode) {
    }

    @Override
    public void onOpenAppFinish(TadOrder tadOrder, int type, String localClickId, boolean finishAction) {
    }

    @Override
    public void onOpenAppNoDialog(TadOrder tadOrder, int type, String localClickId, int openAppPageType) {
    }

    @Override
    public void onOpenAppConfirm(TadOrder tadOrder, int type, String localClickId, int canvasType) {
    }

    @Override
    public void onOpenAppStart(TadOrder tadOrder, int type, String localClickId) {
    }

    @Override
    public void onOpenAppDialogTimeout(TadOrder tadOrder, int type, String localClickId, int openAppPageType) {
    }

    @Override
    public void onOpenLandingPage(TadOrder tadOrder) {
    }

    @Override
    public void onBonusPageClosed(TadOrder tadOrder, int source, long duration) {
    }

    @Override
    public void onBonusPageTransitStart(TadOrder tadOrder) {
    }

    @Override
    public void onBonusPageVideoPlayStart(TadOrder tadOrder, boolean isAuto) {
    }

    @Override
    public void onBonusPageVideoPlayUnfinished(TadOrder tadOrder, int source) {
    }

    @Override
    public void onReportMind(TadOrder tadOrder, String actionId) {
    }

    @Override
    public void onCustomEvent(int id, String actType, TadOrder tadOrder, String extra) {
    }

    /**
     * The MMA URLs and click ids passed in are not requested by this handler.
     */
    @Override
    public void onReportMMA(ArrayList<String> urls, ArrayList<String> clickIds) {
    }

    @Override
    public void onBonusPageReady(TadOrder tadOrder) {
    }

    @Override
    public void onOpenWechatStart(TadOrder tadOrder, int type, int nativeType) {
    }

    /**
     * Video decode errors, like the other failure callbacks, leave no trace in this handler.
     */
    @Override
    public void onVideoDecodeError(TadOrder tadOrder) {
    }
}

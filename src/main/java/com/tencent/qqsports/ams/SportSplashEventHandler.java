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

/**
 * Turns splash click, exposure and empty-order events into pings built from the SSP macro
 * templates. Every other callback is a no-op or only logs.
 */
public class SportSplashEventHandler implements SplashEventHandler {
    private static final int DEFAULT_INT_VALUE = -1;
    private static final String TAG = "NewsSplashEventHandler";

    @Override
    public void onSplashClicked(TadOrder tadOrder, float f, float f2, long j, String str, int i) {
        SLog.d(TAG, "onSplashClicked, order: " + tadOrder);
        if (tadOrder != null) {
            String replaceUrlWithMacro = replaceUrlWithMacro(SportSspData.getInstance().getClickMacro(), tadOrder);
            String str2 = AdConfig.getInstance().getClickRtUrl() + replaceUrlWithMacro;
            SLog.d(TAG, "onSplashClicked, url: " + str2);
            PingEvent pingEvent = new PingEvent(str2);
            pingEvent.useGzip = false;
            pingEvent.isInner = true;
            // Clicks use report type 2, while exposure and empty reports use 1. Only those two
            // also set pingOids.
            pingEvent.reportType = 2;
            AdPing.doPing(pingEvent);
        }
    }

    @Override
    public void onExposure(TadOrder tadOrder) {
        SLog.d(TAG, "onExposure, order: " + tadOrder);
        if (tadOrder != null) {
            String replaceUrlWithMacro = replaceUrlWithMacro(SportSspData.getInstance().getPingMacro(), tadOrder);
            String str = AdConfig.getInstance().getExposureRtUrl() + replaceUrlWithMacro;
            SLog.d(TAG, "onExposure, url: " + str);
            PingEvent pingEvent = new PingEvent(str);
            pingEvent.useGzip = false;
            pingEvent.isInner = true;
            pingEvent.pingOids = tadOrder.oid;
            pingEvent.reportType = 1;
            AdPing.doPing(pingEvent);
        }
    }

    @Override
    public void onEmptyReport(TadEmptyItem tadEmptyItem) {
        SLog.d(TAG, "onEmptyReport, emptyItem: " + tadEmptyItem);
        if (tadEmptyItem != null) {
            // Empty reports reuse the ping macro and the exposure URL prefix, the same as
            // onExposure.
            String replaceUrlWithMacro = replaceUrlWithMacro(SportSspData.getInstance().getPingMacro(), tadEmptyItem);
            String str = AdConfig.getInstance().getExposureRtUrl() + replaceUrlWithMacro;
            SLog.d(TAG, "onEmptyReport, url: " + str);
            PingEvent pingEvent = new PingEvent(str);
            pingEvent.useGzip = false;
            pingEvent.isInner = true;
            pingEvent.pingOids = tadEmptyItem.oid;
            pingEvent.reportType = 1;
            AdPing.doPing(pingEvent);
        }
    }

    /**
     * Returns null when the template is empty or the order is null. The order source is 110 for
     * rotation order type 1, otherwise 70, and 0 without rotInfo.
     */
    private String replaceUrlWithMacro(String str, TadOrder tadOrder) {
        String str2 = null;
        if (!TextUtils.isEmpty(str) && tadOrder != null) {
            HashMap<String, String> hashMap;
            int i;
            RotInfo rotInfo = tadOrder.rotInfo;
            SLog.d(TAG, "replaceUrlWithMacro, rotInfo: " + rotInfo);
            if (rotInfo != null) {
                hashMap = rotInfo.getAppInfo();
                i = rotInfo.getOrderType() == 1 ? 110 : 70;
            } else {
                hashMap = null;
                i = 0;
            }
            // Each extra value is read from rotInfo's app info first, then from the order's own
            // appInfo.
            Map<String, String> map = tadOrder.appInfo;
            str2 = replaceMacro(str, tadOrder.oid, tadOrder.cid, tadOrder.loc, findData(hashMap, map, "n_soid"), tadOrder.loid, tadOrder.pvLimit, tadOrder.channel, tadOrder.pvFcs, tadOrder.getPvType(), tadOrder.index, tadOrder.seq, findData(hashMap, map, "n_server_data"), findData(hashMap, map, "n_ping_data"), findData(hashMap, map, "n_click_data"), tadOrder.isFirstPlaySplash, i);
        }
        return str2;
    }

    /**
     * The first map wins only with a non-empty value. For example, {n_soid: ""} and {n_soid: "7"}
     * give "7". If neither map has the key, the result is "".
     */
    private String findData(Map<String, String> map, Map<String, String> map2, String str) {
        String str2 = "";
        if (map != null && map.containsKey(str)) {
            str2 = map.get(str);
        }
        if (!TextUtils.isEmpty(str2) || map2 == null || !map2.containsKey(str)) {
            return getSafeString(str2);
        }
        return getSafeString(map2.get(str));
    }

    /**
     * Variant for empty items. Frequency fields are fixed rather than read from the item.
     */
    private String replaceUrlWithMacro(String str, TadEmptyItem tadEmptyItem) {
        if (TextUtils.isEmpty(str) || tadEmptyItem == null) {
            return null;
        }
        RotInfo rotInfo = tadEmptyItem.rotInfo;
        int i;
        String str2;
        String str3;
        String str4;
        String str5;
        if (rotInfo != null) {
            i = rotInfo.getOrderType() == 1 ? 110 : 70;
            Map<String, String> appInfo = rotInfo.getAppInfo();
            String findData = findData(appInfo, "n_server_data");
            str2 = findData(appInfo, "n_ping_data");
            str3 = findData(appInfo, "n_click_data");
            str4 = findData(appInfo, "n_soid");
            str5 = findData;
        } else {
            i = 0;
            str5 = null;
            str3 = null;
            str4 = null;
            str2 = null;
        }
        // The two-argument findData returns "" for a missing key. So this fallback applies only
        // when rotInfo is absent or maps n_server_data to null.
        if (str5 == null) {
            str5 = tadEmptyItem.serverData;
        }
        String safeString = getSafeString(str5);
        if (str2 == null) {
            str2 = "";
        }
        str2 = getSafeString(str2);
        if (str3 == null) {
            str3 = "";
        }
        String safeString2 = getSafeString(str3);
        if (str4 == null) {
            str4 = "";
        }
        // PVLIMIT and PVFCS are filled with -1, and SPLASHFST with 0.
        return replaceMacro(str, tadEmptyItem.oid, tadEmptyItem.cid, tadEmptyItem.loc, getSafeString(str4), tadEmptyItem.loid, -1, tadEmptyItem.channel, -1, tadEmptyItem.getPvType(), tadEmptyItem.index, tadEmptyItem.seq, safeString, str2, safeString2, false, i);
    }

    private String findData(Map<String, String> map, String str) {
        String str2 = "";
        return (map == null || !map.containsKey(str)) ? str2 : map.get(str);
    }

    /**
     * Arguments in order: template, oid, cid, loc, soid, loid, pvLimit, channel, pvFcs, pvType,
     * index, seq, serverData, pingData, clickData, first-play flag, order source. The soid,
     * serverData, pingData and clickData values go in unwrapped. String.replace throws
     * NullPointerException on a null replacement, so they must be non-null.
     */
    private String replaceMacro(String str, String str2, String str3, String str4, String str5, int i, int i2, String str6, int i3, int i4, int i5, int i6, String str7, String str8, String str9, boolean z, int i7) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The replacements run in sequence over the growing string. A value inserted earlier that
        // contains a later token, such as "__DATA__", is itself substituted.
        return str.replace("__OID__", getSafeString(str2)).replace("__CID__", getSafeString(str3)).replace("__LOC__", getSafeString(str4)).replace("__SOID__", str5).replace("__LOID__", getSafeString(Integer.valueOf(i))).replace("__PVLIMIT__", getSafeString(Integer.valueOf(i2))).replace("__CHANNEL__", getSafeString(str6)).replace("__PVFCS__", getSafeString(Integer.valueOf(i3))).replace("__PVTYPE__", getSafeString(Integer.valueOf(i4))).replace("__INDEX__", getSafeString(Integer.valueOf(i5))).replace("__SEQ__", getSafeString(Integer.valueOf(i6))).replace("__SERVERDATA__", str7).replace("__PINGDATA__", str8).replace("__CLICKDATA__", str9).replace("__CHID__", getSafeString(Integer.valueOf(SplashData.getChid()))).replace("__APPVERSION__", getSafeString(SplashData.getAppVersion())).replace("__PF__", getSafeString(SplashData.getPlatform())).replace("__DTYPE__", String.valueOf(3)).replace("__SPLASHFST__", String.valueOf(z ? 1 : 0)).replace("__EXP__", String.valueOf(0)).replace("__CALLTYPE__", String.valueOf(SplashManager.getIsHostStart() ? 1 : 0)).replace("__CALLFROM__", String.valueOf(SplashManager.getStartFrom())).replace("__DATA__", getSafeString(SplashData.getEncodeUserData())).replace("__ORDERSOURCE__", getSafeString(Integer.valueOf(i7)));
    }

    /**
     * Null becomes "". A String is returned as-is without URL-encoding. Any other object is
     * URL-encoded from String.valueOf, so Integer -1 gives "-1". An encoding failure gives "".
     */
    private String getSafeString(Object obj) {
        String str = "";
        if (obj == null) {
            return str;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        try {
            str = urlEncode(String.valueOf(obj));
            return str;
        } catch (Throwable th) {
            return str;
        }
    }

    /**
     * Form-encodes as UTF-8, then swaps "+" for "%20", so "a b" becomes "a%20b". A literal plus is
     * already "%2B" after encoding, so only spaces are affected.
     */
    private String urlEncode(Object obj) {
        String str = "";
        if (obj == null) {
            return "";
        }
        String str2 = obj.toString();
        if (TextUtils.isEmpty(str2)) {
            return "";
        }
        try {
            str = URLEncoder.encode(str2, "UTF-8").replace("+", "%20");
        } catch (Throwable th) {
            // encoding failure yields an empty string
        }
        return str;
    }

    @Override
    public void onNotPassPlayInterval(String str, int i) {
        SLog.d(TAG, "onNotPassPlayInterval - pageFrom: " + i);
    }

    @Override
    public void onSplashCountDownGreaterThan4(String str, String str2) {
    }

    @Override
    public void onStartSelectOrder(String str) {
    }

    @Override
    public void onSplashPlayComplete(TadOrder tadOrder, long j) {
    }

    @Override
    public void onSplashClose() {
    }

    @Override
    public void onSplashPlayEnd(String str, String str2) {
    }

    @Override
    public void onSplashSkiped(TadOrder tadOrder, long j) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPreloadMaterialError(TadOrder tadOrder, int i, String str) {
    }

    @Override
    public void onPreloadMaterialSuccess(TadOrder tadOrder, int i, long j, String str) {
    }

    @Override
    public void onRealTimeRequestTimeoutBySdkProtection(TadPojo tadPojo, String str, String str2, String str3) {
    }

    @Override
    public void onMaterialPlayFailedDueToDeviceCapacityLow(TadOrder tadOrder, String str, int i) {
    }

    @Override
    public void onNotPassPlayIntervalAfterOrderSelected(TadPojo tadPojo, String str) {
    }

    @Override
    public void onNotPassPlayStrategy(String str) {
    }

    @Override
    public void onLandingPageClose(TadOrder tadOrder, long j, long j2) {
    }

    @Override
    public void onOrderIndexNotFound(String str, String str2) {
    }

    @Override
    public void onAddPlayround(boolean z) {
    }

    @Override
    public void onLandingPageFinishedLoading(TadOrder tadOrder, long j) {
    }

    @Override
    public void onVidToUrlError(TadOrder tadOrder) {
    }

    @Override
    public void onVideoPlayStart(TadOrder tadOrder) {
    }

    @Override
    public void onPreloadOrderNetworkError(String str, long j, String str2) {
    }

    @Override
    public void onRealtimeSplashEvent(TadOrder tadOrder, int i, String[] strArr, String[] strArr2) {
    }

    @Override
    public void onGestureRecognizeFail(TadOrder tadOrder, int i) {
    }

    @Override
    public void onGestureRecognizeStart(TadOrder tadOrder) {
    }

    @Override
    public void onRealTimeRequestReturnEmptyOrder(TadPojo tadPojo, String str, long j, String str2, String str3) {
    }

    @Override
    public void onOrderAllCannotBePlayedByFrequencyLimit(String str, String str2) {
    }

    @Override
    public void onFollowUIconClicked(TadOrder tadOrder, String str) {
    }

    @Override
    public void onOlympicShakeInteractiveViewRemoved(TadOrder tadOrder, int i) {
    }

    @Override
    public void onStart(long j) {
    }

    @Override
    public void onDrawGestureViewRemoved(TadOrder tadOrder) {
    }

    @Override
    public void onGestureRecognizeSuccess(TadOrder tadOrder) {
    }

    @Override
    public void onMaterialNotExist(TadOrder tadOrder, String str, int i) {
    }

    @Override
    public void onPreloadOrderSuccess(String str, long j, String str2, String str3) {
    }

    @Override
    public void onRealTimeRequestError(String str, long j, String str2, String str3) {
    }

    @Override
    public void onRealTimeRequestOrderError(String str, long j, String str2, String str3) {
    }

    @Override
    public void onRealTimeRequestOrderNotFound(String str, long j, String str2, String str3) {
    }

    @Override
    public void onRealTimeRequestReturnRealOrder(TadOrder tadOrder, String str, long j, String str2, int i, String str3) {
    }

    @Override
    public void onDrawGestureViewAdded(TadOrder tadOrder) {
    }

    @Override
    public void onFinishedLayoutUI(TadOrder tadOrder) {
    }

    @Override
    public void onSelectOrderComplete(TadPojo tadPojo, String str) {
    }

    @Override
    public void onPreloadOrderParseError(String str, String str2) {
    }

    @Override
    public void onOpenWxBusinessViewVerityOpenSDKVersion(TadOrder tadOrder, boolean z, int i) {
    }

    @Override
    public void onOpenWxBusinessViewVerityData(TadOrder tadOrder, boolean z, int i) {
    }

    @Override
    public void onOpenWxBusinessViewFinish(TadOrder tadOrder, boolean z, int i) {
    }

    @Override
    public void onOpenWxBusinessViewVerityWechatVersion(TadOrder tadOrder, boolean z, boolean z2, int i) {
    }

    @Override
    public void onRichMediaViewCreateError(TadOrder tadOrder) {
    }

    @Override
    public void onCacheOrderError() {
    }

    @Override
    public void onMaterialAllNotExist(TadOrder tadOrder, String str) {
    }

    @Override
    public void onRewardedAdExposure(TadOrder tadOrder, boolean z) {
    }

    @Override
    public void onFollowUIconExposure(TadOrder tadOrder) {
    }

    @Override
    public void onFollowUIconRemoved(TadOrder tadOrder, int i, long j) {
    }

    @Override
    public void onReportLoss(int i) {
    }

    @Override
    public void onCallbackApp(String str, String str2) {
    }

    @Override
    public void onOrderIndexError(String str, boolean z, String str2) {
    }

    @Override
    public void onOrderNotFoundByUoid(String str, boolean z, String str2, boolean z2, String str3) {
    }

    @Override
    public void onBonusPageMuteClick(TadOrder tadOrder, boolean z) {
    }

    @Override
    public void onConsumeSelect(String str, String str2) {
    }

    @Override
    public void onFirstStartAsyn() {
    }

    @Override
    public void onLongPressInteractiveViewRemoved(TadOrder tadOrder, int i) {
    }

    @Override
    public void onBonusPageStart(TadOrder tadOrder) {
    }

    @Override
    public void onMaterialCheckError(TadOrder tadOrder, String str, int i) {
    }

    @Override
    public void onOpenMiniProgramFailNotInstallWx(TadOrder tadOrder, int i, String str, int i2) {
    }

    @Override
    public void onOpenWechatCallback(TadOrder tadOrder, int i, int i2, int i3) {
    }

    @Override
    public void onReportException(Throwable th, String str) {
    }

    @Override
    public void onBonusPageActionClick(TadOrder tadOrder, int i) {
    }

    @Override
    public void onBonusPageVideoPlayFinished(TadOrder tadOrder, int i) {
    }

    @Override
    public void onBonusPageFullScreenClick(TadOrder tadOrder) {
    }

    @Override
    public void onDebugEvent(int i, String str, String str2) {
    }

    @Override
    public void onFollowUIconComeOut(TadOrder tadOrder) {
    }

    @Override
    public void onRewardedAdClicked(TadOrder tadOrder, float f, float f2, String str) {
    }

    @Override
    public void onOpenAppCancel(TadOrder tadOrder, int i, String str, int i2) {
    }

    @Override
    public void onOpenAppFail(TadOrder tadOrder, int i, String str, int i2) {
    }

    @Override
    public void onOpenAppFinish(TadOrder tadOrder, int i, String str, boolean z) {
    }

    @Override
    public void onOpenAppNoDialog(TadOrder tadOrder, int i, String str, int i2) {
    }

    @Override
    public void onOpenAppConfirm(TadOrder tadOrder, int i, String str, int i2) {
    }

    @Override
    public void onOpenAppStart(TadOrder tadOrder, int i, String str) {
    }

    @Override
    public void onOpenAppDialogTimeout(TadOrder tadOrder, int i, String str, int i2) {
    }

    @Override
    public void onOpenLandingPage(TadOrder tadOrder) {
    }

    @Override
    public void onBonusPageClosed(TadOrder tadOrder, int i, long j) {
    }

    @Override
    public void onBonusPageTransitStart(TadOrder tadOrder) {
    }

    @Override
    public void onBonusPageVideoPlayStart(TadOrder tadOrder, boolean z) {
    }

    @Override
    public void onBonusPageVideoPlayUnfinished(TadOrder tadOrder, int i) {
    }

    @Override
    public void onReportMind(TadOrder tadOrder, String str) {
    }

    @Override
    public void onCustomEvent(int i, String str, TadOrder tadOrder, String str2) {
    }

    @Override
    public void onReportMMA(ArrayList<String> arrayList, ArrayList<String> arrayList2) {
    }

    @Override
    public void onBonusPageReady(TadOrder tadOrder) {
    }

    @Override
    public void onOpenWechatStart(TadOrder tadOrder, int i, int i2) {
    }

    @Override
    public void onVideoDecodeError(TadOrder tadOrder) {
    }
}

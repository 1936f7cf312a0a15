/*
 * Turns splash-ad lifecycle callbacks into reporting calls, mostly numbered event fills on
 * SplashReporter, with the rest going to OneShotReportHelper, SplashGestureReporter,
 * WxBusinessViewReportHelper and LinkReporter. The callbacks cover startup, order selection,
 * realtime and preload requests, material checks, clicks, open-app dialogs, exposure and gesture
 * pages. The handler is a single shared instance, and three fields carry state between callbacks.
 * onStartSelectOrder resets the layout flag and stamps the time that onSelectOrderComplete
 * subtracts. For effect orders, reportClick sends a click request on a worker thread and stores
 * the result under the local click id. Later open-app callbacks read that stored result to build
 * the effect report URL, and getClickInfoSync can block on the latch until it is stored.
 */
package com.tencent.ams.splash.event;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.data.RealTimeSplashConfig;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.http.EffectRequest;
import com.tencent.ams.splash.manager.TadManager;
import com.tencent.ams.splash.report.LinkReporter;
import com.tencent.ams.splash.report.OneShotReportHelper;
import com.tencent.ams.splash.report.PingEvent;
import com.tencent.ams.splash.report.SplashGestureReporter;
import com.tencent.ams.splash.report.SplashReporter;
import com.tencent.ams.splash.report.WxBusinessViewReportHelper;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.service.SplashData;
import com.tencent.ams.splash.utility.EffectClickInfoSharedPreferencesUtil;
import com.tencent.ams.splash.utility.TadUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every callback writes only to reporters except onStartSelectOrder, onFinishedLayoutUI and
 * reportClick, which also touch the instance fields below. The latch field is written on the
 * caller's thread and read by a pool thread and by getClickInfoSync.
 */
public class DefaultSplashEventHandler implements SplashEventHandler {

    private static final String TAG = "DefaultSplashEventHandler";

    /**
     * Cleared by onStartSelectOrder and set by the first onFinishedLayoutUI after it, so debug
     * event 24 fires at most once per order selection.
     */
    private boolean isCustomExpPinged;
    /**
     * Null until the first effect click that sends a click request. Each such click replaces it
     * with a fresh latch of count one, so getClickInfoSync waits on the most recent click request.
     */
    private CountDownLatch countDownLatch;
    /**
     * Epoch milliseconds recorded in onStartSelectOrder. It stays 0 until that method first runs,
     * and onSelectOrderComplete measures elapsed time from it.
     */
    private long startSelectOrderTime;

    /**
     * The JVM initializes this nested class once, on the first call to getInstance, and serializes
     * that initialization, so every caller receives the same instance without explicit locking.
     */
    private static class DefaultSplashEventHandlerHolder {
        private static DefaultSplashEventHandler INSTANCE =
                new DefaultSplashEventHandler();
    }

    public static DefaultSplashEventHandler getInstance() {
        return DefaultSplashEventHandlerHolder.INSTANCE;
    }

    /**
     * Private, so the holder's INSTANCE is the only object of this type.
     */
    private DefaultSplashEventHandler() {

    }

    @Override
    public void onSplashClose() {
        // Reports code 1053 with no key/value fields and no request id.
        SplashReporter.getInstance().fill(1053);
    }

    @Override
    public void onStart(long time) {
        SplashReporter.getInstance().fillStart(time);
    }

    @Override
    public void onNotPassPlayStrategy(String requestId) {
        // 屏蔽策略未通过
        SplashReporter.getInstance().fill(1501, new String[]{"losscode"},
                new String[]{String.valueOf(1)}, requestId);
    }

    @Override
    public void onNotPassPlayInterval(String requestId, int source) {
        // Event 1501 carries a losscode that tells the three failure paths apart: strategy failure
        // sends 1, this method sends 4 when source is 1 and 2 for any other source (source 0 gives
        // "2"), and the post-selection interval failure sends 3.
        SplashReporter.getInstance().fill(1501,
                new String[]{"losscode"},
                new String[]{String.valueOf(source == 1 ? 4 : 2)},
                requestId);

    }

    @Override
    public void onNotPassPlayIntervalAfterOrderSelected(TadPojo tadOrder, String requestId) {
        // Losscode 3 marks an interval failure found after an order was already chosen, so the
        // chosen order's server data is attached as well.
        SplashReporter.getInstance().fill(1501, new String[]{"losscode", "server_data"},
                new String[]{String.valueOf(3), TadUtil.getOrderServerData(tadOrder)}, requestId);
    }

    @Override
    public void onStartSelectOrder(String requestId) {
        // Must run before onSelectOrderComplete, whose cost time subtracts the timestamp set here,
        // and before onFinishedLayoutUI, whose one-shot flag is cleared here.
        SplashReporter.getInstance().fill(1150, requestId);
        SplashReporter.getInstance().fillCustom(52, "", null);
        isCustomExpPinged = false;
        startSelectOrderTime = System.currentTimeMillis();
    }

    @Override
    public void onOrderIndexError(String channel, boolean isCacheData, String requestId) {
        // The channel match ignores case, and a null channel falls to the else branch because
        // equalsIgnoreCase is called on the literal. Effect channel with cached data gives 1160,
        // effect channel with live data gives 1100, and any other channel gives 1160 whatever
        // isCacheData is.
        if ("effect".equalsIgnoreCase(channel)) {
            if (isCacheData) {
                SplashReporter.getInstance().fill(1160,
                        new String[]{"channel"}, new String[]{channel}, requestId);
            } else {
                SplashReporter.getInstance().fill(1100, new String[]{"channel"},
                        new String[]{channel}, requestId);
            }
        } else {
            SplashReporter.getInstance().fill(1160, new String[]{"channel"},
                    new String[]{channel}, requestId);
        }
    }

    @Override
    public void onOrderNotFoundByUoid(String channel, boolean isCacheData, String uoid,
            boolean isOnlyOneUoid, String requestId) {
        // Code choice: effect plus cache gives 1161 and effect plus live data gives 1103. For
        // other channels the choice follows isOnlyOneUoid instead, giving 1103 when true and 1161
        // when false. In every branch isfirst is "1" exactly when isOnlyOneUoid is true.
        if ("effect".equalsIgnoreCase(channel)) {
            if (isCacheData) {
                SplashReporter.getInstance().fill(1161,
                        new String[]{"channel", "uoid", "isfirst"},
                        new String[]{channel, uoid, isOnlyOneUoid ? "1" : "0"}, requestId);
            } else {
                SplashReporter.getInstance().fill(1103,
                        new String[]{"channel", "uoid", "isfirst"},
                        new String[]{channel, uoid, isOnlyOneUoid ? "1" : "0"}, requestId);
            }
        } else {
            if (isOnlyOneUoid) {
                SplashReporter.getInstance().fill(1103,
                        new String[]{"channel", "uoid", "isfirst"},
                        new String[]{channel, uoid, isOnlyOneUoid ? "1" : "0"}, requestId);
            } else {
                SplashReporter.getInstance().fill(1161,
                        new String[]{"channel", "uoid", "isfirst"},
                        new String[]{channel, uoid, isOnlyOneUoid ? "1" : "0"}, requestId);
            }
        }
    }

    @Override
    public void onOrderAllCannotBePlayedByFrequencyLimit(String channel, String requestId) {
        // Sent once for the channel as a whole, with no per-order fields.
        SplashReporter.getInstance().fill(1156,
                new String[]{"channel"},
                new String[]{channel}, requestId);
    }

    @Override
    public void onOrderIndexNotFound(String channel, String requestId) {
        // Same channel-only field layout as the frequency-limit case, under code 1101.
        SplashReporter.getInstance().fill(1101,
                new String[]{"channel"},
                new String[]{channel}, requestId);
    }

    @Override
    public void onRealTimeRequestError(String networkType, long costTime, String adData,
            String requestId) {
        // Uses the six-argument fillNetwork overload with a null order slot, since an error
        // carries no order.
        SplashReporter.getInstance().fillNetwork(1152,
                networkType, costTime, adData, requestId, null);
    }

    @Override
    public void onPreloadOrderNetworkError(String networkType, long costTime, String requestId) {
        // The four-argument overload has no adData field, unlike the realtime network reports.
        SplashReporter.getInstance().fillNetwork(1051,
                networkType, costTime, requestId);
    }

    @Override
    public void onPreloadOrderParseError(String requestId, String networkType) {
        // requestId and networkType travel as ordinary key/value fields here, and the trailing
        // argument is null instead of the request id that other fill calls pass there.
        SplashReporter.getInstance().fill(1059,
                new String[]{"requestid", "networktype"},
                new String[]{requestId, networkType}, null);
    }

    @Override
    public void onPreloadOrderSuccess(String networkType, long costTime, String adData,
            String requestId) {
        // Success has its own reporter method rather than a numbered fillNetwork code.
        SplashReporter.getInstance().fillPreloadIndexSuccess(networkType, costTime, adData,
                requestId);
    }

    @Override
    public void onRealTimeRequestOrderError(String networkType, long costTime, String adData,
            String requestId) {
        SplashReporter.getInstance().fillNetwork(1154,
                networkType, costTime, adData, requestId, null);
    }

    @Override
    public void onRealTimeRequestReturnRealOrder(TadOrder tadOrder, String networkType,
            long costTime, String adData, int splashSource, String requestId) {
        // The only network report that forwards splashSource, through the seven-argument overload,
        // together with the real order.
        SplashReporter.getInstance().fillNetwork(1151,
                networkType, costTime, adData, splashSource, requestId, tadOrder);
    }

    @Override
    public void onRealTimeRequestReturnEmptyOrder(TadPojo tadEmptyItem, String networkType,
            long costTime, String adData, String requestId) {
        // The empty item takes the order slot of the six-argument overload, so the report can
        // still carry its data.
        SplashReporter.getInstance().fillNetwork(1153,
                networkType, costTime, adData, requestId, tadEmptyItem);
    }

    @Override
    public void onRealTimeRequestOrderNotFound(String networkType, long costTime, String adData,
            String requestId) {
        SplashReporter.getInstance().fillNetwork(1157, networkType, costTime,
                adData, requestId, null);
    }

    @Override
    public void onRealTimeRequestTimeoutBySdkProtection(TadPojo tadOrder, String requestId,
            String networkType, String extra) {
        // extra goes in the trailing slot that most fill calls use for the request id. The request
        // id itself is sent as a key/value field.
        SplashReporter.getInstance().fill(1158,
                new String[]{"requestid", "networktype", "server_data"},
                new String[]{requestId, networkType, TadUtil.getOrderServerData(tadOrder)},
                extra);
    }

    @Override
    public void onSelectOrderComplete(TadPojo tadOrder, String requestId) {
        // Elapsed time since onStartSelectOrder. For example, a start at 1000 ms and completion at
        // 1350 ms gives a cost of 350 ms.
        long costTime = System.currentTimeMillis() - startSelectOrderTime;
        SplashReporter.getInstance().fillSelectOrderComplete(tadOrder, requestId, costTime);
        // Runs after the selection fill, for the same order that was just chosen.
        OneShotReportHelper.reportSelectedOneshot(tadOrder);
    }

    @Override
    public void onMaterialNotExist(TadOrder tadOrder, String extra, int imageSource) {
        // Source 0 reports nothing, 1 reports 1250 and 2 reports 1253. Any other value matches no
        // case and also reports nothing.
        switch (imageSource) {
            case 0:
                // do nothing
                break;
            case 1:
                SplashReporter.getInstance().fillResourceCheck(1250,
                        tadOrder, extra);
                break;
            case 2:
                SplashReporter.getInstance().fillResourceCheck(
                        1253,
                        tadOrder, extra);
                break;
        }
    }

    @Override
    public void onMaterialPlayFailedDueToDeviceCapacityLow(TadOrder tadOrder, String extra,
            int imageSource) {
        // Same source mapping as onMaterialNotExist, with codes 1252 and 1255. Source 0 and
        // unknown values report nothing.
        switch (imageSource) {
            case 0:
                // do nothing
                break;
            case 1:
                SplashReporter.getInstance()
                        .fillResourceCheck(1252,
                                tadOrder, extra);
                break;
            case 2:
                SplashReporter.getInstance().fillResourceCheck(
                        1255,
                        tadOrder, extra);
                break;
        }
    }

    @Override
    public void onMaterialCheckError(TadOrder tadOrder, String extra, int imageSource) {
        // Unlike the two methods above, source 0 also reports here (1201). Sources 1 and 2 map to
        // 1251 and 1254.
        switch (imageSource) {
            case 0:
                SplashReporter.getInstance().fillResourceCheck(1201,
                        tadOrder, extra);
                break;
            case 1:
                SplashReporter.getInstance().fillResourceCheck(1251,
                        tadOrder, extra);
                break;
            case 2:
                SplashReporter.getInstance().fillResourceCheck(
                        1254, tadOrder, extra);
                break;
        }
    }

    @Override
    public void onMaterialAllNotExist(TadOrder tadOrder, String extra) {
        // One code covers every source, because no per-source choice is made for this case.
        SplashReporter.getInstance().fillResourceCheck(1200, tadOrder,
                extra);

    }

    @Override
    public void onCacheOrderError() {
        SplashReporter.getInstance().fill(1052);
    }

    @Override
    public void onLandingPageClose(TadOrder tadOrder, long adShowTime, long landingPageLoadTime) {
        // The close fill is queued first so that it is already present when reportNow runs on the
        // next line.
        SplashReporter.getInstance()
                .fillAdlandingPageClose(tadOrder, adShowTime, landingPageLoadTime);
        SplashReporter.getInstance().reportNow();
    }

    @Override
    public void onLandingPageFinishedLoading(TadOrder tadOrder, long landingPageFinishLoadingTime) {
        // A null order produces no landing-page load report.
        if (tadOrder != null) {
            SplashReporter.getInstance().fillLandingPageFinishedLoading(tadOrder,
                    landingPageFinishLoadingTime);
        }

    }

    @Override
    public void onSplashClicked(TadOrder tadOrder, float x, float y, long clickTime,
            String localClickId, int canvasClickType) {
        SLog.d(TAG, "onSplashClicked, localClickId: " + localClickId);
        // reportClick runs before the click fill. clickFrom 0 marks this path; follow-icon clicks
        // pass 1 and rewarded clicks pass 2.
        reportClick(tadOrder, localClickId, 0, canvasClickType);
        SplashReporter.getInstance().fillSplashAdClicked(tadOrder, x, y, clickTime,
                0, canvasClickType);
    }

    /**
     * Non-effect orders only get pingClick. Effect orders first have their canvas data checked,
     * and then a click request is sent only if the order opens an app, is a mini-program order,
     * has actType 9, 10 or 12, or still has canvas data. Effect orders that meet none of these
     * send no click request and leave the latch unchanged. On the effect path the order's fields
     * are read directly, so it must not be null there.
     */
    public void reportClick(final TadOrder tadOrder, final String localClickId, int clickFrom,
            int canvasClickType) {
        boolean isEffectOrder = TadUtil.isEffectOrder(tadOrder);
        SLog.d(TAG, "reportClick, isEffectOrder: " + isEffectOrder
                + ", localClickId: " + localClickId);
        if (!isEffectOrder) {
            SplashReporter.getInstance().pingClick(tadOrder, true, clickFrom);
        } else {
            // Runs before the condition below, so canvas data rejected by the check is already
            // blank and can no longer qualify the order through the canvasData test.
            preCheckCanvasData(tadOrder);
            if (tadOrder.openAppEnable || TadUtil.isEffectMiniProgramOrder(tadOrder)
                    || tadOrder.actType == 9
                    || tadOrder.actType == 10
                    || !TextUtils.isEmpty(tadOrder.canvasData)
                    || tadOrder.actType == 12) {
                // getClickInfoSync() waits on this latch for the click request result
                countDownLatch = new CountDownLatch(1);
                // The click request runs on the cached pool so the caller's thread is not held by
                // network work. Its result is read later through the stored click info.
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jo = EffectRequest.doOpenAppClickRequest(tadOrder,
                                canvasClickType);
                        // A null response reports 1360 with the oid ("" for a null order),
                        // clickFrom and server data. Execution then continues, so the null is
                        // still stored and the latch is still released.
                        if (jo == null) {
                            String oid = tadOrder == null ? "" : tadOrder.oid;
                            SplashReporter.getInstance().fill(1360,
                                    new String[]{"oid", "clickfrom", "server_data"},
                                    new String[]{oid, String.valueOf(clickFrom),
                                            TadUtil.getOrderServerData(tadOrder)});
                        }
                        // Stored under localClickId even when jo is null. doReportEffectOpenApp
                        // later reads this entry, and a null entry makes that path queue its ping
                        // instead of sending it.
                        EffectClickInfoSharedPreferencesUtil.getInstance()
                                .putClickInfo(localClickId, jo);
                        // Released only after putClickInfo, so a thread woken in getClickInfoSync
                        // reads the newly stored entry. If the request throws before this line,
                        // waiters return only when their timeout expires.
                        countDownLatch.countDown();
                    }
                });
            }
        }
    }

    /**
     * The checker class is found by reflection at run time, so this works only when that class is
     * present. A missing class or method, an invocation error or a positive return code all blank
     * canvasData on the passed order. A return of 0 or below keeps the data. The method is static,
     * which is why it is invoked with a null receiver.
     */
    protected void preCheckCanvasData(TadOrder tadOrder) {
        if (!TextUtils.isEmpty(tadOrder.canvasData)) {
            try {
                Class<?> claz = Class.forName("com.tencent.ads.legonative.LNManager");
                Method pre_check_method = claz.getMethod("preCheckPageContent", String.class);
                // The returned Object is unboxed through an int cast, and a non-Integer result
                // throws ClassCastException, which the catch below handles.
                int ret = (int) pre_check_method.invoke(null, tadOrder.canvasData);
                if (ret > 0) {
                    // canvas data parse error
                    tadOrder.canvasData = "";
                    SLog.e(TAG, "canvas preCheckPageContent error:" + ret);
                }
            } catch (Exception e) {
                // canvas data parse error
                tadOrder.canvasData = "";
                SLog.e(TAG, "canvas preCheckPageContent error:" + e);
            }
        }
    }

    @Override
    public void onOpenAppCancel(TadOrder tadOrder, int type, String localClickId, int canvasType) {
        // Type 1: effect orders send effect actions 314 then 312, and other orders send mind ping
        // 1000012. Type 0: effect orders send 196 and other orders send 1000020. Type 4 sends
        // business-view link event 4006015.
        if (type == 1) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "314");
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "312");
            } else {
                SplashReporter.getInstance().pingMind(tadOrder,
                        "1000012");
            }
        } else if (type == 0) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "196");
            } else {
                SplashReporter.getInstance().pingMind(tadOrder,
                        "1000020");
            }
        } else if (type == 4) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(tadOrder,
                    4006015);
        }
        // Runs for every type, including types that match none of the branches above.
        SplashReporter.getInstance().fillOpenApp(1357,
                tadOrder, String.valueOf(type), canvasType);
    }

    @Override
    public void onOpenAppFinish(TadOrder tadOrder, int type, String localClickId,
            boolean finishAction) {
        // finishAction picks the effect action: 311 or 312 for type 1, and 299 or 300 for type 0.
        // Non-effect orders get a fixed mind ping. Unlike cancel and confirm, no fillOpenApp is
        // sent and type 4 does nothing.
        if (type == 1) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        finishAction ? "311"
                                : "312");
            } else {
                SplashReporter.getInstance().pingMind(tadOrder,
                        "1000013");
            }
        } else if (type == 0) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        finishAction ? "299"
                                : "300");
            } else {
                SplashReporter.getInstance().pingMind(tadOrder,
                        "1000021");
            }
        }
    }

    @Override
    public void onOpenAppConfirm(TadOrder tadOrder, int type, String localClickId, int canvasType) {
        // Non-effect orders send no ping for types 0 and 1. Type 1 also reaches the separate
        // if/else-if below but matches none of its branches there.
        if (type == 1) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "313");
            }
        }

        if (type == 0) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                // 增效广告
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "195");
            }
        } else if (type == 4) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(tadOrder,
                    4006014);
        }
        // Sent for every type after the type-specific pings.
        SplashReporter.getInstance().fillOpenApp(1356,
                tadOrder, String.valueOf(type), canvasType);
    }

    @Override
    public void onOpenAppFail(TadOrder tadOrder, int type, String localClickId, int errorCode) {
        // Type 1 effect orders send 312, the same id that cancel sends second and that an
        // unfinished finish sends. Non-effect orders use mind ping 1000011.
        if (type == 1) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "312");
            } else {
                SplashReporter.getInstance().pingMind(tadOrder,
                        "1000011");
            }
        } else if (type == 0) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                // 增效广告
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "300");
                // A type 0 effect failure sends two actions in order, 300 and then 198.
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "198");
            } else {
                // 非增效广告
                SplashReporter.getInstance().pingMind(tadOrder,
                        "1000019");
            }
        }
        // Effect mini-program orders are left out of fill 1358. Every other order gets it, with
        // errorCode in the last slot.
        if (!TadUtil.isEffectMiniProgramOrder(tadOrder)) {
            SplashReporter.getInstance().fillOpenApp(
                    1358, tadOrder,
                    String.valueOf(type), errorCode);
        }

    }

    @Override
    public void onOpenMiniProgramFailNotInstallWx(TadOrder tadOrder, int beforeOpenAppType,
            String localClickId, int errorCode) {
        // Effect orders report nothing here. Non-effect orders reuse mind ping 1000011 and fill
        // 1358 with the type that was in use before the open attempt.
        if (!TadUtil.isEffectOrder(tadOrder)) {
            SplashReporter.getInstance().pingMind(tadOrder,
                    "1000011");
            SplashReporter.getInstance().fillOpenApp(1358,
                    tadOrder,
                    String.valueOf(beforeOpenAppType), errorCode);
        }
    }

    @Override
    public void onOpenAppStart(TadOrder tadOrder, int type, String localClickId) {
        // Only type 0 effect orders report an open-app start, with action 298.
        if (type == 0) {
            if (TadUtil.isEffectOrder(tadOrder)) {
                reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                        "298");
            }
        }
    }

    @Override
    public void onOpenAppDialogTimeout(TadOrder tadOrder, int type, String localClickId,
            int openAppPageType) {
        // The fill runs first and always. The ping branches then need the following: type 0 needs
        // a non-null effect order and a non-empty click id; type 1 needs an effect mini-program
        // order and a non-empty click id; type 4 sends link event 4006015, the same id as a
        // cancel.
        SplashReporter.getInstance().fillOpenApp(
                1359, tadOrder,
                String.valueOf(type), openAppPageType);
        if (type == 0 && tadOrder != null
                && !TextUtils.isEmpty(localClickId) && TadUtil.isEffectOrder(tadOrder)) {
            reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                    "196");
        } else if (type == 1
                && TadUtil.isEffectMiniProgramOrder(tadOrder)
                && !TextUtils.isEmpty(localClickId)) {
            reportEffectOpenApp(tadOrder.effectReportUrl, localClickId,
                    "312");
        } else if (type == 4) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(tadOrder,
                    4006015);
        }
    }

    @Override
    public void onOpenAppNoDialog(TadOrder tadOrder, int type, String localClickId,
            int openAppPageType) {
        // Always fills 1362. Only type 4 also sends business-view link event 4006013.
        SplashReporter.getInstance().fillOpenApp(
                1362, tadOrder, String.valueOf(type),
                openAppPageType);
        if (type == 4) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(tadOrder,
                    4006013);
        }
    }

    @Override
    public void onOpenLandingPage(TadOrder tadOrder) {
        // Only effect orders that have a trace id and actType 6 report. That report is keyed by
        // the trace id rather than by stored click info.
        if (tadOrder != null && TadUtil.isEffectOrder(tadOrder) && !TextUtils.isEmpty(
                tadOrder.traceId)) {
            if (tadOrder.actType == 6) {
                reportEffectOpenH5ByTraceId(tadOrder.effectReportUrl, tadOrder.traceId,
                        "198");
            }
        }
    }

    @Override
    public void onSplashPlayComplete(TadOrder tadOrder, long splashShowTime) {
        // Completion and skip share fillSkip and differ only in code, 1353 here and 1352 for a
        // skip.
        SplashReporter.getInstance().fillSkip(1353, tadOrder,
                splashShowTime);
    }

    @Override
    public void onSplashSkiped(TadOrder tadOrder, long splashShowTime) {
        SplashReporter.getInstance().fillSkip(1352, tadOrder, splashShowTime);
    }

    @Override
    public void onFirstStartAsyn() {
        // Both reporters are started here, but onStop stops only SplashReporter.
        SplashReporter.getInstance().start();
        LinkReporter.getInstance().start();
    }

    @Override
    public void onStop() {
        SplashReporter.getInstance().stop();
    }

    @Override
    public void onReportLoss(int type) {
        // Event 1500 uses the three-argument fill with no request id, unlike the request-scoped
        // losses under 1501.
        SplashReporter.getInstance().fill(1500, new String[]{"losscode"},
                new String[]{String.valueOf(type)});
    }

    @Override
    public void onReportMMA(ArrayList<String> urls, ArrayList<String> clickIds) {
        SplashReporter.getInstance().reportMMA(urls, clickIds);
    }

    @Override
    public void onReportMind(TadOrder tadOrder, String actionId) {
        SplashReporter.getInstance().pingMind(tadOrder, actionId);
    }

    @Override
    public void onExposure(TadOrder tadOrder) {
        // 曝光上报
        SplashReporter.getInstance().pingExp(tadOrder, true);
        // pingExp is called once with each flag value for the same order, the first with true and
        // this one with false.
        SplashReporter.getInstance().pingExp(tadOrder, false);

        SplashReporter.getInstance().fillPing(tadOrder);
        // The extra brand empty exposure is sent only when the config switch is on and the exposed
        // order is an effect order.
        if (SplashConfig.getInstance().enableEmptyPingWhenEffectOrder() &&
                TadUtil.isEffectOrder(tadOrder)) {
            String loc = tadOrder.loc;
            // Server data comes from the brand order currently held in SplashData, with this
            // order's own server data as the last fallback.
            String serverDataEx = getServerDataFromCurrentBrandOrder(tadOrder);
            SLog.d(TAG, "onExposure, effect order, report brand empty, loc: " + loc + ", serverDataEx: "
                    + serverDataEx);
            // The empty item is built from fixed id arguments, today's date, position 0 and the
            // exposed order's loc, so it reports on the same slot.
            TadEmptyItem tadEmptyItem = TadManager.getInstance().makeEmptyItem("55",
                    "NwAAAAAAAAA=", TadUtil.getTodayDate(), 0, loc, null,
                    serverDataEx, null, null);
            SplashReporter.getInstance().pingExp(tadEmptyItem, true);
            SplashReporter.getInstance().pingExp(tadEmptyItem, false);
        }
    }

    @Override
    public void onEmptyReport(TadEmptyItem tadEmptyItem) {
        // 曝光上报
        SplashReporter.getInstance().pingExp(tadEmptyItem, true);
        SplashReporter.getInstance().pingExp(tadEmptyItem, false);

        // Empty items also get fillCustomPing, which order exposures do not get.
        SplashReporter.getInstance().fillPing(tadEmptyItem);
        SplashReporter.getInstance().fillCustomPing(tadEmptyItem);
        // Unlike onExposure, this companion empty ping does not check
        // enableEmptyPingWhenEffectOrder; it depends only on the item being an effect order.
        if (TadUtil.isEffectOrder(tadEmptyItem)) {
            String loc = tadEmptyItem.loc;
            String serverDataEx = getServerDataFromCurrentBrandOrder(tadEmptyItem);
            SLog.d(TAG, "onEmptyReport, effect order, report brand empty, loc: " + loc + ", serverDataEx: "
                    + serverDataEx);
            TadEmptyItem newTadEmptyItem = TadManager.getInstance().makeEmptyItem("55",
                    "NwAAAAAAAAA=", TadUtil.getTodayDate(), 0, loc, null,
                    serverDataEx, null, null);
            SplashReporter.getInstance().pingExp(newTadEmptyItem, true);
            SplashReporter.getInstance().pingExp(newTadEmptyItem, false);
        }
    }

    /**
     * The fallback chain is the brand order's rotInfo server data ex, then its rotInfo server
     * data, then tadPojo's serverData. All three are consulted only when the brand order is a
     * TadOrder or TadEmptyItem with a non-null rotInfo. Otherwise the result is null even if
     * tadPojo has data. For example, if rotInfo has an empty ex value and a data value "A", the
     * result is "A".
     */
    private String getServerDataFromCurrentBrandOrder(TadPojo tadPojo) {
        String serverData = null;
        TadPojo currentBrandOrder = SplashData.currentBrandOrder;
        RotInfo rotInfo = null;
        if (currentBrandOrder instanceof TadOrder) {
            rotInfo = ((TadOrder) currentBrandOrder).rotInfo;
        } else if (currentBrandOrder instanceof TadEmptyItem) {
            rotInfo = ((TadEmptyItem) currentBrandOrder).rotInfo;
        }
        if (rotInfo != null) {
            serverData = rotInfo.getServerDataEx();
            if (TextUtils.isEmpty(serverData)) {
                serverData = rotInfo.getServerData();
            }
            if (TextUtils.isEmpty(serverData) && tadPojo != null) {
                serverData = tadPojo.serverData;
            }
        }
        return serverData;
    }

    @Override
    public void onFinishedLayoutUI(TadOrder tadOrder) {
        // The flag makes the debug event fire once per selection, although layout may finish
        // several times.
        if (!isCustomExpPinged) {
            EventCenter.getInstance()
                    .fireDebugEvent(24,
                            "custom ping exposure.", null);
            isCustomExpPinged = true;
        }
    }

    @Override
    public void onPreloadMaterialError(TadOrder tadOrder, int type, String url) {
        // Types 0, 1, 2 and 3 map to 1055, 1057, 1058 and 1060. Any other type reports nothing.
        if (type == 0) {
            SplashReporter.getInstance()
                    .fillDownloadResourceError(1055, tadOrder, url);
        } else if (type == 1) {
            SplashReporter.getInstance()
                    .fillDownloadResourceError(1057, tadOrder, url);
        } else if (type == 2) {
            SplashReporter.getInstance()
                    .fillDownloadResourceError(1058, tadOrder, url);
        } else if (type == 3) {
            SplashReporter.getInstance()
                    .fillDownloadResourceError(1060, tadOrder, url);
        }
    }

    @Override
    public void onPreloadMaterialSuccess(TadOrder tadOrder, int type, long downloadTime,
            String url) {
        // type, time and url are forwarded as they are, with no per-type code choice.
        SplashReporter.getInstance()
                .fillCreativeDownloadSuccess(tadOrder, type, downloadTime, url);
    }

    @Override
    public void onVidToUrlError(TadOrder tadOrder) {
        // These resource-check reports use the two-argument overload without extra. Each failure
        // kind has its own code: 1056, 1256, 1257, and 1370 for video start.
        SplashReporter.getInstance().fillResourceCheck(1056, tadOrder);
    }

    @Override
    public void onRichMediaViewCreateError(TadOrder tadOrder) {
        SplashReporter.getInstance().fillResourceCheck(1256, tadOrder);
    }

    @Override
    public void onVideoDecodeError(TadOrder tadOrder) {
        SplashReporter.getInstance().fillResourceCheck(1257, tadOrder);
    }

    @Override
    public void onVideoPlayStart(TadOrder tadOrder) {
        SplashReporter.getInstance().fillResourceCheck(1370, tadOrder);
    }

    @Override
    public void onSplashPlayEnd(String previewDotInfo, String previewImageInfo) {
        // 合并预览数据
        if (!TextUtils.isEmpty(previewDotInfo)) {
            // Preview data is merged only when dot info is non-empty. Image info given without dot
            // info is dropped.
            SplashReporter.getInstance().mergePreBody(previewDotInfo, previewImageInfo);
        }

        // 添加Oneshot上报数据
        OneShotReportHelper.reportOneshotSplashCompleted();

        // Runs last, so the merged preview body and the oneshot completion data are both queued
        // before the flush.
        SplashReporter.getInstance().reportNow();
    }

    @Override
    public void onSplashCountDownGreaterThan4(String previewDotInfo, String previewImageInfo) {
        // 合并预览数据
        if (!TextUtils.isEmpty(previewDotInfo)) {
            // Merges preview data without flushing, unlike onSplashPlayEnd.
            SplashReporter.getInstance().mergePreBody(previewDotInfo, previewImageInfo);
        }
    }

    /**
     * This and onCallbackApp merge without the empty check that the play-end callbacks apply.
     */
    @Override
    public void onConsumeSelect(String previewDotInfo, String previewImageInfo) {
        // 合并预览数据
        SplashReporter.getInstance().mergePreBody(previewDotInfo, previewImageInfo);
    }

    @Override
    public void onCallbackApp(String previewDotInfo, String previewImageInfo) {
        // 合并预览数据
        SplashReporter.getInstance().mergePreBody(previewDotInfo, previewImageInfo);

        // Follows the merge with custom event 55 and an empty message.
        SplashReporter.getInstance().fillCustom(55,
                "");
    }

    @Override
    public void onAddPlayround(boolean forceReport) {
        // Without forceReport, reporting is left to the reporter's own schedule.
        if (forceReport) {
            SplashReporter.getInstance().reportNow();
        }
    }

    @Override
    public void onDebugEvent(int id, String msg, String channel) {
        // The id, message and channel pass straight through as a custom event.
        SplashReporter.getInstance().fillCustom(id, msg, channel);
    }

    @Override
    public void onReportException(Throwable throwable, String extra) {
        // 异常上报
        SplashReporter.getInstance().reportException(throwable, extra);
    }

    @Override
    public void onCustomEvent(int id, String actType, TadOrder tadOrder, String extra) {
        // The event id is chosen by the caller. A null order or extra becomes "" so the values
        // array keeps the same length as the keys.
        SplashReporter.getInstance().fill(id, new String[]{"oid", "custom", "server_data"},
                new String[]{tadOrder == null ? "" : tadOrder.oid,
                        extra == null ? "" : extra, TadUtil.getOrderServerData(tadOrder)});
    }

    @Override
    public void onFollowUIconClicked(TadOrder tadOrder, String localClickId) {
        SLog.d(TAG, "onFollowUIconClicked, localClickId: " + localClickId);
        // clickFrom 1 and canvasClickType 12 mark a follow-icon click. The click request is
        // started before fill 1651.
        reportClick(tadOrder, localClickId, 1,
                12);
        SplashReporter.getInstance()
                .fill(1651,
                        new String[]{"oid", "server_data"},
                        new String[]{tadOrder == null ? "" : String.valueOf(tadOrder.oid),
                                TadUtil.getOrderServerData(tadOrder)});
    }

    @Override
    public void onFollowUIconExposure(TadOrder tadOrder) {
        // The follow-icon events 1650, 1653 and 1654 share the oid plus server_data layout, and
        // 1654 adds source and duration.
        SplashReporter.getInstance()
                .fill(1650,
                        new String[]{"oid", "server_data"},
                        new String[]{tadOrder == null ? "" : String.valueOf(tadOrder.oid),
                                TadUtil.getOrderServerData(tadOrder)});
    }

    @Override
    public void onFollowUIconComeOut(TadOrder tadOrder) {
        SplashReporter.getInstance()
                .fill(1653,
                        new String[]{"oid", "server_data"},
                        new String[]{tadOrder == null ? "" : String.valueOf(tadOrder.oid),
                                TadUtil.getOrderServerData(tadOrder)});
    }

    @Override
    public void onFollowUIconRemoved(TadOrder tadOrder, int source, long duration) {
        // source and duration go into the custom and duration fields as decimal strings.
        SplashReporter.getInstance()
                .fill(1654,
                        new String[]{"oid", "custom", "duration", "server_data"},
                        new String[]{tadOrder == null ? "" : String.valueOf(tadOrder.oid),
                                String.valueOf(source), String.valueOf(duration),
                                TadUtil.getOrderServerData(tadOrder)});
    }

    @Override
    public void onDrawGestureViewAdded(TadOrder tadOrder) {
        // This and the gesture and bonus-page callbacks below forward directly to
        // SplashGestureReporter, one static method per callback.
        SplashGestureReporter.doDrawGestureViewAddedReport(tadOrder);
    }

    @Override
    public void onDrawGestureViewRemoved(TadOrder tadOrder) {
        SplashGestureReporter.doDrawGestureViewRemovedReport(tadOrder);
    }

    @Override
    public void onLongPressInteractiveViewRemoved(TadOrder tadOrder, int removeType) {
        SplashGestureReporter.doLongPressInteractiveViewRemovedReport(tadOrder, removeType);
    }

    @Override
    public void onOlympicShakeInteractiveViewRemoved(TadOrder tadOrder, int removeType) {
        SplashGestureReporter.doOlympicShakeInteractiveViewRemovedReport(tadOrder, removeType);
    }

    @Override
    public void onGestureRecognizeStart(TadOrder tadOrder) {
        SplashGestureReporter.doGestureRecognizeStartReport(tadOrder);
    }

    @Override
    public void onGestureRecognizeSuccess(TadOrder tadOrder) {
        SplashGestureReporter.doGestureRecognizeSuccessReport(tadOrder);
    }

    @Override
    public void onGestureRecognizeFail(TadOrder tadOrder, int source) {
        SplashGestureReporter.doGestureRecognizeFailReport(tadOrder, source);
    }

    @Override
    public void onBonusPageReady(TadOrder tadOrder) {
        SplashGestureReporter.doBonusPageReadyReport(tadOrder);
    }

    @Override
    public void onBonusPageStart(TadOrder tadOrder) {
        SplashGestureReporter.doBonusPageStartReport(tadOrder);
    }

    @Override
    public void onBonusPageTransitStart(TadOrder tadOrder) {
        SplashGestureReporter.doBonusPageTransitStartReport(tadOrder);
    }

    @Override
    public void onBonusPageVideoPlayStart(TadOrder tadOrder, boolean isAuto) {
        SplashGestureReporter.doBonusPageVideoPlayStartReport(tadOrder, isAuto);
    }

    @Override
    public void onBonusPageVideoPlayFinished(TadOrder tadOrder, int playDuration) {
        SplashGestureReporter.doBonusPageVideoPlayFinishedReport(tadOrder, playDuration);
    }

    @Override
    public void onBonusPageVideoPlayUnfinished(TadOrder tadOrder, int source) {
        SplashGestureReporter.doBonusPageVideoPlayUnfinishedReport(tadOrder, source);
    }

    @Override
    public void onBonusPageClosed(TadOrder tadOrder, int source, long duration) {
        SplashGestureReporter.doBonusPageCloseReport(tadOrder, source, duration);
    }

    @Override
    public void onBonusPageFullScreenClick(TadOrder tadOrder) {
        SplashGestureReporter.doBonusPageFullScreenClickReport(tadOrder);
    }

    @Override
    public void onBonusPageMuteClick(TadOrder tadOrder, boolean isMute) {
        SplashGestureReporter.doBonusPageMuteClickReport(tadOrder, isMute);
    }

    @Override
    public void onBonusPageActionClick(TadOrder tadOrder, int type) {
        SplashGestureReporter.doBonusPageActionClickReport(tadOrder, type);
    }

    @Override
    public void onRealtimeSplashEvent(TadOrder tadOrder, int eventId, String[] keys,
            String[] values) {
        // 添加公共字段
        RealTimeSplashConfig config = RealTimeSplashConfig.getInstance();
        // Nothing is reported for a null order. The six common fields are appended after the
        // caller's keys and values, with today's date as the channel value and "" for ams_abtest
        // when there are no test ids. Any exception from joining or filling is logged and not
        // rethrown.
        if (tadOrder != null) {
            try {
                String channel = TadUtil.getTodayDate();
                String oid = tadOrder.oid;
                String cid = tadOrder.cid;
                String soid = tadOrder.soid;
                String abTest = config.getTestIds() == null ? "" : config.getTestIds();
                keys = SplashGestureReporter.join(keys,
                        new String[]{"channel", "oid", "cid", "soid", "ams_abtest", "server_data"});
                values = SplashGestureReporter.join(values, new String[]{channel, oid, cid,
                        soid, abTest, TadUtil.getOrderServerData(tadOrder)});
                SplashReporter.getInstance().fill(eventId, keys, values);
            } catch (Exception e) {
                SLog.e(TAG, "fill failed", e);
            }
        }
    }

    @Override
    public void onRewardedAdExposure(TadOrder tadOrder, boolean isVideo) {
        // isVideo becomes pingExp's flag, in a single call, unlike onExposure's pair of calls.
        SplashReporter.getInstance().pingExp(tadOrder, isVideo);
    }

    @Override
    public void onRewardedAdClicked(TadOrder tadOrder, float x, float y, String localClickId) {
        // A null order returns early, so no click request or ping is made.
        if (tadOrder == null) {
            return;
        }
        // Both the down and up placeholders take the same point, because only one coordinate pair
        // is known. The rewritten URL replaces tadOrder.url on the order itself, so later readers
        // see the substituted values.
        if (TadUtil.isEffectOrder(tadOrder)) {
            // 增效广告, 特殊处理下落地页的坐标, 单独替换掉原url里的__DOWN_X__、__DOWN_Y__、__UP_X__、__UP_Y__
            String replaceUrl = tadOrder.url.replace("__DOWN_X__", TadUtil.getSafeString(x))
                    .replace("__DOWN_Y__", TadUtil.getSafeString(y))
                    .replace("__UP_X__", TadUtil.getSafeString(x))
                    .replace("__UP_Y__", TadUtil.getSafeString(y));
            SLog.d(TAG, "replaceUrlWithTouchPointForEffectOrder, replaceUrl: " + replaceUrl);
            tadOrder.url = replaceUrl;
        }
        // clickFrom 2 and canvasClickType 11 mark a rewarded click. No fillSplashAdClicked
        // follows, unlike onSplashClicked.
        getInstance().reportClick(tadOrder, localClickId, 2,
                11);
    }

    @Override
    public void onOpenWechatStart(TadOrder orderInfo, int type, int nativeType) {
        SLog.d(TAG, "onOpenBusinessViewStart");
        // Only type 4 reports the business-view start, as link event 4006001 plus the start event
        // carrying nativeType.
        if (type == 4) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006001);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewStartDp3Event(orderInfo, nativeType);
        }
    }

    @Override
    public void onOpenWxBusinessViewVerityData(TadOrder orderInfo, boolean isOK, int nativeType) {
        SLog.d(TAG, "onOpenBusinessViewVerityData, result: " + isOK);
        // On success, link event 4006002. On failure, 4006003 plus a failure event with reason
        // code 4.
        if (isOK) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006002);
        } else {
            // 检查请求参数失败
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006003);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewFailDp3Event(orderInfo,
                    4, nativeType);
        }
    }

    @Override
    public void onOpenWxBusinessViewVerityOpenSDKVersion(TadOrder orderInfo, boolean isOK,
            int nativeType) {
        SLog.d(TAG, "onOpenBusinessViewVerityOpenSDKVersion, result: " + isOK);
        // On success, 4006004. On failure, 4006005 plus a failure event with reason code 0.
        if (isOK) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006004);
        } else {
            // 检查OpenSDK版本失败
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006005);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewFailDp3Event(orderInfo,
                    0,
                    nativeType);
        }
    }

    @Override
    public void onOpenWxBusinessViewVerityWechatVersion(TadOrder orderInfo, boolean isOK,
            boolean isLegal, int nativeType) {
        SLog.d(TAG, "onOpenBusinessViewVerityWechatVersion, result: " + isOK);
        // Success sends two link events, 4006006 and then 4006012. Failure sends 4006007 and a
        // failure event whose reason is 2 when isLegal and 1 otherwise.
        if (isOK) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006006);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006012);
        } else {
            // 检查微信版本失败
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006007);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewFailDp3Event(orderInfo, isLegal
                    ? 2
                    : 1,
                    nativeType);
        }
    }

    @Override
    public void onOpenWxBusinessViewFinish(TadOrder orderInfo, boolean isOK, int nativeType) {
        SLog.d(TAG, "onOpenBusinessViewFinish, result: " + isOK);
        // On success, 4006008. On failure, 4006009 plus a failure event with reason code 3.
        if (isOK) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006008);
        } else {
            // 拉起微信过程中失败
            WxBusinessViewReportHelper.reportOpenWxBusinessViewLinkEvent(orderInfo,
                    4006009);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewFailDp3Event(orderInfo,
                    3,
                    nativeType);
        }
    }

    @Override
    public void onOpenWechatCallback(TadOrder orderInfo, int type, int callbackType, int nativeType) {
        SLog.d(TAG, "onOpenBusinessViewFinish, errorCode: " + callbackType);
        // Only type 4 forwards the callback type, to both the link event and the event carrying
        // nativeType.
        if (type == 4) {
            WxBusinessViewReportHelper.reportOpenWxBusinessViewCallbackLinkEvent(orderInfo,
                    callbackType);
            WxBusinessViewReportHelper.reportOpenWxBusinessViewCallbackDp3Event(orderInfo,
                    callbackType, nativeType);
        }
    }

    /**
     * An empty id returns null at once without waiting. Otherwise the method waits on the latest
     * click latch for up to the configured number of seconds. It then returns whatever is stored
     * for the id, which may be missing if the request has not finished. Before any qualifying
     * click the latch is null, and the lookup happens at once.
     */
    public JSONObject getClickInfoSync(String localClickId) {
        if (TextUtils.isEmpty(localClickId)) {
            return null;
        }
        // Copied to a local so that a newer click replacing the field during the wait does not
        // change which latch is awaited.
        CountDownLatch latch = countDownLatch;
        if (latch != null) {
            try {
                // await returns false on timeout, and that result is ignored. A timed-out wait
                // falls through to the lookup below in the same way as a released one.
                latch.await(SplashConfig.getInstance().getLocalEffectCgiInfoTimeout(),
                        TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return EffectClickInfoSharedPreferencesUtil.getInstance().getClickInfo(localClickId);
    }

    private void reportEffectOpenApp(final String originEffectReportUrl, final String localClickId,
            final String actionId) {
        // The config switch moves the report onto the cached pool. Otherwise it runs inline on the
        // caller's thread, which includes the shared-preferences read in doReportEffectOpenApp.
        if (SplashConfig.getInstance().enableFixHWAnr()) {
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    doReportEffectOpenApp(originEffectReportUrl, localClickId, actionId);
                }
            });
        } else {
            doReportEffectOpenApp(originEffectReportUrl, localClickId, actionId);
        }
    }

    private void reportEffectOpenH5ByTraceId(String originEffectReportUrl,
            String traceId, String actionId) {
        SLog.d(TAG, "reportEffectOpenH5ByTraceId, traceId: " + traceId +
                ", actionId: " + actionId + ", originEffectReportUrl: "
                + originEffectReportUrl);
        // All three values must be non-empty or nothing is sent. A built URL is sent at once, with
        // no queue for a later retry.
        if (!TextUtils.isEmpty(originEffectReportUrl)
                && !TextUtils.isEmpty(traceId)
                && !TextUtils.isEmpty(actionId)) {
            // 使用effectReportUrl + traceId构成actionId上报url
            String effectReportUrl = TadUtil.convertOpenAppEffectReportUrl(originEffectReportUrl,
                    traceId, actionId);
            SLog.d(TAG, "reportEffectOpenH5ByTraceId, effectReportUrl: " + effectReportUrl);
            PingEvent pingEvent = new PingEvent(effectReportUrl);
            SplashReporter.getInstance().reportPingEventNow(pingEvent);
        }
    }

    /**
     * A report is sent at once only when stored click info exists and has a non-empty clickid. In
     * every other case the event is queued through addEffectOpenAppPingEvent with its local click
     * id. An empty URL, click id or action id skips the report entirely.
     */
    private void doReportEffectOpenApp(String originEffectReportUrl, final String localClickId,
            String actionId) {
        SLog.d(TAG, "reportEffectOpenApp, localClickId: " + localClickId +
                ", actionId: " + actionId + ", originEffectReportUrl: " + originEffectReportUrl);
        if (!TextUtils.isEmpty(originEffectReportUrl)
                && !TextUtils.isEmpty(localClickId)
                && !TextUtils.isEmpty(actionId)) {
            JSONObject jo = EffectClickInfoSharedPreferencesUtil.getInstance()
                    .getClickInfo(localClickId);
            SLog.d(TAG, "reportEffectOpenApp, jo: " + jo);
            // The URL is filled in on every branch below. localClickId is set here so that both
            // sent and queued events carry it.
            PingEvent pingEvent = new PingEvent(null);
            pingEvent.localClickId = localClickId;
            if (jo != null) {
                // optString returns "" when the key is absent, so a response without clickid takes
                // the queueing branch.
                String clickId = jo.optString("clickid");
                // 使用effectReportUrl + clickId构成actionId上报url
                String effectReportUrl = TadUtil.convertOpenAppEffectReportUrl(originEffectReportUrl,
                        clickId, actionId);
                SLog.d(TAG, "reportEffectOpenApp, clickId: " + clickId +
                        ", effectReportUrl: " + effectReportUrl);
                pingEvent.url = effectReportUrl;
                if (!TextUtils.isEmpty(clickId)) {
                    SplashReporter.getInstance().reportPingEventNow(pingEvent);
                    // The stored info is removed three seconds later, not at once. Back-to-back
                    // actions such as cancel's 314 and 312 therefore both find the same entry.
                    WorkThreadManager.getInstance().getScheduledThreadPool().schedule(
                            new Runnable() {
                                @Override
                                public void run() {
                                    EffectClickInfoSharedPreferencesUtil.getInstance()
                                            .rmClickInfoByLocalClickId(localClickId);
                                }
                            },
                            3, TimeUnit.SECONDS);
                } else {
                    // 上报失败, 保存到本地待重新上报
                    // 这边的失败指的是本地没有点击请求数据
                    pingEvent.eventType = 3;
                    // Type 3 marks this as a queued open-app effect event rather than a sent one.
                    SplashReporter.getInstance().addEffectOpenAppPingEvent(pingEvent);
                }
            } else {
                // With no stored info the URL is still built, with a null click id, before the
                // event is queued.
                String effectReportUrl = TadUtil.convertOpenAppEffectReportUrl(originEffectReportUrl,
                        null, actionId);
                SLog.d(TAG, "reportEffectOpenApp, effectReportUrl: " + effectReportUrl);
                pingEvent.url = effectReportUrl;
                // 上报失败, 保存到本地待重新上报
                pingEvent.eventType = 3;
                SplashReporter.getInstance().addEffectOpenAppPingEvent(pingEvent);
            }
        }
    }
}

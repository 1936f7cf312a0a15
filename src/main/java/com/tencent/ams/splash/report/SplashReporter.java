/*
 * Gathers splash-ad monitoring records and sends ad tracking pings. Each fill overload turns an
 * error code and parallel key and value arrays into one JSON record, stamps it with session fields
 * from SplashManager, and then either passes it to the base reporter's fillIntoBody or, when a
 * selectId is given, parks it in preBodyMap on a worker thread. mergePreBody later moves one
 * selection's parked records into mBody, taking mLock before preLock. doReport first replays ping
 * events stored in SharedPreferences and then POSTs the accumulated body to the splash monitor
 * URL. Exposure, click, MMA, mind and exception pings go through doPingEventReport, which stores
 * failed retryable events with a failure count until PING_EVENT_RETRY_COUNT is reached.
 */
package com.tencent.ams.splash.report;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ams.adcore.mma.api.Countly;
import com.tencent.ams.adcore.network.AdCorePersistentCookieStore;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.service.AdCoreCookie;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.cache.TadStat;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.RealTimeSplashConfig;
import com.tencent.ams.splash.data.RotInfo;
import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;
import com.tencent.ams.splash.manager.TadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.EffectClickInfoSharedPreferencesUtil;
import com.tencent.ams.splash.utility.TadHttpUtils;
import com.tencent.ams.splash.utility.TadUtil;

import java.net.CookieManager;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton created lazily by SplashReporterHolder. The base reporter is built with
 * BODY_SP as its store name, and scheduling, the shared body, the latch and the locks used here
 * all come from AbsBusinessReporter.
 */
public class SplashReporter extends AbsBusinessReporter {

    /**
     * Written as the bid field of the global params each time fillGlobalParams runs.
     */
    private static final String BID = "10041007";
    /**
     * Set on every record by processGlobalKey, and added in doMergePreBody to parked records that
     * lack it.
     */
    private static final String KEY_CALLID = "callid";
    private static final String TAG = "SplashReporter";
    private static final String KEY_CALLTYPE = "calltype";
    private static final String KEY_CALLFROM = "callfrom";
    private static final String KEY_PLAYROUND = "playround";
    private static final String KEY_ADTYPE = "adtype";
    private static final String KEY_APPUSER = "appuser";
    private static final String KEY_BODY = "body";
    /**
     * Its value is "1" or "0", taken from TadOrder.isFirstPlaySplash; empty items always send "0".
     */
    public static final String KEY_ISFIRST = "isfirst";
    public static final String KEY_CLICKFROM = "clickfrom";
    private static final String KEY_BID = "bid";
    private static final String KEY_CONFIGVERSION = "configversion";
    private static final String KEY_DATA = "data";
    private static final String KEY_PF = "pf";
    /**
     * Its value comes from isCpm, so priceMode 0 gives "1" and any other priceMode gives "0".
     */
    public static final String KEY_ISCPM = "iscpm";
    public static final String KEY_LOADDURATION = "loadduration";
    public static final String KEY_STAYDURATION = "stayduration";
    public static final String KEY_SKIPTIME = "skiptime";
    public static final String KEY_TIMEPERIOD = "timeperiod";
    public static final String KEY_UOID = "uoid";
    public static final String KEY_OID = "oid";
    public static final String KEY_SOID = "soid";
    public static final String KEY_CID = "cid";
    public static final String KEY_DISPLAYID = "displayid";
    public static final String KEY_ERRORCODE = "errorcode";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_LAB_EXTRA_LEFT_TIME = "101556";
    public static final String KEY_LAB_MATERIAL_READ_TIMEOUT_TIME = "101558";

    public static final String KEY_CLICKX = "clickx";
    public static final String KEY_CLICKY = "clicky";
    public static final String KEY_CLICKTIME = "clicktime";
    private static final String KEY_THIRDPARTYURL = "thirdpartyurl";
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_INDEX = "index";
    private static final String KEY_APPTYPE = "apptype";
    public static final String KEY_NETWORKTYPE = "networktype";
    /**
     * Passed to the base constructor as the SharedPreferences name for the reporter's body store.
     */
    private static final String BODY_SP = "BODY_SP";
    private static final String BODY_SP_KEY_CURRENT_BODY = "CURRENT_BODY";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_REQUESTID = "requestid";
    public static final String KEY_SERVER_DATA = "server_data";
    public static final String KEY_ERRORTYPE = "errortype";
    public static final String KEY_AMS_SPLASH_REAL_TIME_DOWANLOAD_MATERIAL_LEFT_TIME = "95323";
    public static final String KEY_LOSSCODE = "losscode";

    /**
     * Its value comes from getOrderType, which is the RotInfo order type as text, or an empty
     * string when the order has no RotInfo.
     */
    public static final String KEY_ORDERTYPE = "orderType";
    public static final String KEY_CUSTOM_TYPE = "customType";

    /**
     * SharedPreferences file for ping events that failed. Each key is a PingEvent.toPersistence()
     * string, and its int value is that event's failure count.
     */
    private static final String SPLASH_PING_EVENT_SP = "SPLASH_PING_EVENT_SP";
    /**
     * Failure ceiling for stored pings. An event is stored again only while its count, after the
     * increment, is still below 5. For example, a fifth failure raises the count to 5, so the
     * event is dropped and, for event types 1 and 2, a 1355 record is filled instead.
     */
    private static final int PING_EVENT_RETRY_COUNT = 5;

    // clickfrom
    public static final int CLICK_FROM_SPLASH = 0;
    /**
     * Values the callers pass as clickFrom or openFrom, which are reported as the clickfrom field.
     */
    public static final int CLICK_FROM_FOLLOWU = 1;
    public static final int CLICK_FROM_REWARDED = 2;

    private static final String KEY_PAGE_FROM = "pagefrom";


    /**
     * Number of seconds doMergePreBody waits on mLatch before it merges anyway and records custom
     * code 56.
     */
    private static final int GET_BODY_TIMEOUT = 5;

    public static final String PRELOAD_RESOURCE_MD5_ERROR = "1";
    public static final String PRELOAD_RESOURCE_NETWORK_ERROR = "2";
    /**
     * Added by processGlobalKey only when the real-time test ids are non-empty, and set explicitly
     * by fillPing for real-time material orders.
     */
    public static final String KEY_AMS_SPLASH_ABTEST = "ams_abtest";


    private SharedPreferences mSp;

    /**
     * pf, configversion and adType are filled once by initGlobalParams and then reused. data is
     * recomputed on each fillGlobalParams call.
     */
    private String pf;
    private String configversion;
    private String adType;
    private String data;
    /**
     * Read lazily from the persistent cookie store. It is looked up again on each fillGlobalParams
     * call for as long as it stays empty.
     */
    private String appUser;

    /**
     * Private so that the holder's INSTANCE is the only instance.
     */
    private SplashReporter() {
        super(BODY_SP);
    }

    /**
     * The holder class is loaded on the first call, so the reporter and its base store are created
     * then and not when the outer class loads.
     */
    public static SplashReporter getInstance() {
        return SplashReporterHolder.INSTANCE;
    }

    private static class SplashReporterHolder {
        private static SplashReporter INSTANCE = new SplashReporter();
    }


    /**
     * Records only the error code plus the global keys, and sends it straight to the main body
     * because no selectId is given.
     */
    public void fill(int errorCode) {
        fill(errorCode, null);
    }

    /**
     * Passes empty arrays, which satisfy the length check in the core overload, so the record
     * holds only errorcode and the session keys.
     */
    public void fill(int errorCode, final String selectId) {
        SLog.d(TAG, "splash dp3 fill, errorCode: " + errorCode + ", selectId: " + selectId);
        fill(errorCode, new String[]{}, new String[]{}, selectId);
    }

    public void fill(int errorCode, String[] keys, String[] values) {
        fill(errorCode, keys, values, null);
    }

    /**
     * Core overload. It builds the JSON in a fixed order: errorcode, then each key/value pair,
     * then the session keys. A later put with the same name replaces an earlier one, so a caller
     * key named calltype is overwritten by processGlobalKey. For example, fillStart(120) produces
     * errorcode 1450, timeperiod "120", calltype, callfrom, pagefrom and callid. With Android's
     * org.json, a null value removes the key, so null fields are left out.
     */
    public void fill(int errorCode, String[] keys, String[] values,
                     final String selectId) {
        SLog.d(TAG, "splash dp3 fill, errorCode: " + errorCode + ", keys: " + keys + ", values: " + values + ", selectId: " + selectId);
        // The arrays are paired by index, so a length mismatch or a null array drops the whole
        // record after logging it.
        if (keys == null || values == null || keys.length != values.length) {
            SLog.e(TAG, "fill, keys or values is illegal.");
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_ERRORCODE, errorCode);
            for (int i = 0; i < keys.length; i++) {
                jo.put(keys[i], values[i]);
            }
            // 上报全局参数
            jo = processGlobalKey(jo);
            // 如果有selectId的要都放到preBody中, 但是这边不需要开线程, 在下面的fillIntoPreBody中开线程去写
            if (!TextUtils.isEmpty(selectId)) {
                fillIntoPreBody(jo, selectId);
            } else {
                // With no selectId, the record goes synchronously to the base reporter's body.
                fillIntoBody(jo);
            }
        } catch (JSONException e) {
            // A JSON failure loses only this record. Nothing is queued.
            SLog.e(TAG, "Splash dp3 fill error.", e);
        }
    }

    /**
     * Adds the elapsed period as text under timeperiod, with error code 1450.
     */
    public void fillStart(long timeBasePeriod) {
        SLog.d(TAG, "fillStart, timePeriod: " + timeBasePeriod);
        fill(1450, new String[]{KEY_TIMEPERIOD}, new String[]{String.valueOf(timeBasePeriod)});
    }

    /**
     * The index payload is sent as the raw string it was given. The duration is converted with
     * String.valueOf.
     */
    public void fillPreloadIndexSuccess(String requestId, long requestDuration,
                                        String networkType, String indexs) {
        SLog.d(TAG, "fillPreloadIndexSuccess, requestId: " + requestId + ", timeCost: " + requestDuration
                + ", networkType: " + networkType + ", orderIndexJson: " + indexs);
        fill(1050,
                new String[]{KEY_REQUESTID, KEY_DURATION, KEY_NETWORKTYPE, KEY_INDEX},
                new String[]{requestId, String.valueOf(requestDuration), networkType, indexs});
    }

    /**
     * Handles only TadOrder and TadEmptyItem. For any other TadPojo the oid stays null, so nothing
     * is recorded. Empty items report isfirst and iscpm as "0" and an empty soid. When a selectId
     * is given, the 1155 record is parked under that selection.
     */
    public void fillSelectOrderComplete(TadPojo order, final String selectId,
                                        long durationsFromRequestIndexStart) {
        SLog.d(TAG, "fillSelectOrderComplete, order: " + order + ", selectId: " + selectId
                + ", duration: " + durationsFromRequestIndexStart);
        if (order == null) {
            return;
        }
        boolean isFirst = false;
        String iscpm = null;
        String oid = null;
        String uoid = null;
        String soid = null;
        String cid = null;
        String isfirst = null;
        String orderType = null;
        if (order instanceof TadOrder) {
            TadOrder tadOrder = (TadOrder) order;
            oid = tadOrder.oid;
            uoid = tadOrder.uoid;
            soid = tadOrder.soid;
            cid = tadOrder.cid;
            isFirst = tadOrder.isFirstPlaySplash;
            isfirst = String.valueOf(isFirst ? 1 : 0);
            iscpm = isCpm(tadOrder.priceMode);
            orderType = getOrderType(order);
        } else if (order instanceof TadEmptyItem) {
            TadEmptyItem tadEmptyItem = (TadEmptyItem) order;
            oid = tadEmptyItem.oid;
            uoid = tadEmptyItem.uoid;
            cid = tadEmptyItem.cid;
            isfirst = "0";
            iscpm = "0";
            orderType = getOrderType(order);
            soid = "";
        }
        // A null oid, whether from an unhandled type or from the order itself, skips both the 1155
        // record and the follow-up custom record.
        if (oid != null) {
            fill(1155,
                    new String[]{KEY_OID, KEY_UOID, KEY_SOID, KEY_CID, KEY_ISFIRST
                            , KEY_ISCPM, KEY_DURATION, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{oid, uoid, soid, cid, isfirst, iscpm,
                            String.valueOf(durationsFromRequestIndexStart), orderType, TadUtil.getOrderServerData(order)},
                    selectId);
            // This companion record carries no selectId, so it enters the main body at once, while
            // the 1155 record may still be waiting in preBodyMap.
            fillCustom(53, "");
        }
    }

    /**
     * Same as the six-argument overload, but it also reports playround. With a selectId, the
     * record waits in preBodyMap until mergePreBody runs.
     */
    public void fillNetwork(int errCode, String requestId, long duration,
                            String networkType, int playRound,
                            final String selectId, TadPojo order) {
        SLog.d(TAG, "fillNetwork, errorCode: " + errCode + ", requestId: " + requestId + ", timeCost: " + duration
                + ", networkType: " + networkType + ", selectId: " + selectId);
        fill(errCode, new String[]{KEY_REQUESTID, KEY_DURATION,
                        KEY_NETWORKTYPE, KEY_PLAYROUND, KEY_SERVER_DATA},
                new String[]{requestId, String.valueOf(duration), networkType,
                        String.valueOf(playRound), TadUtil.getOrderServerData(order)}, selectId);
    }

    /**
     * Passes a null selectId and a null order, so the record goes directly to the main body with
     * server_data derived from a null order.
     */
    public void fillNetwork(int errCode, String requestId, long duration,
                            String networkType) {
        fillNetwork(errCode, requestId, duration, networkType, null, null);
    }

    /**
     * Network outcome record whose error code comes from the caller. The duration is converted to
     * text, and a non-empty selectId parks the record for later merging.
     */
    public void fillNetwork(int errCode, String requestId, long duration,
                            String networkType,
                            final String selectId, TadPojo order) {
        SLog.d(TAG, "fillNetwork, errorCode: " + errCode + ", requestId: " + requestId + ", timeCost: " + duration
                + ", networkType: " + networkType + ", selectId: " + selectId);
        fill(errCode, new String[]{KEY_REQUESTID, KEY_DURATION,
                        KEY_NETWORKTYPE, KEY_SERVER_DATA},
                new String[]{requestId, String.valueOf(duration), networkType, TadUtil.getOrderServerData(order)}, selectId);
    }

    /**
     * Overload without a selectId, so the record enters the main body directly.
     */
    public void fillResourceCheck(int errorCode, TadOrder order) {
        fillResourceCheck(errorCode, order, null);
    }

    /**
     * A null order records nothing. Otherwise it sends the standard order fields (oid, soid, cid,
     * isfirst, iscpm, orderType, server_data).
     */
    public void fillResourceCheck(int errorCode, TadOrder order, final String selectId) {
        SLog.d(TAG, "fillResourceCheck, errorCode: " + errorCode + ", order: " + order + ", selectId: " + selectId);
        if (order != null) {
            fill(errorCode, new String[]{KEY_OID,
                            KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0),
                            isCpm(order.priceMode), getOrderType(order), TadUtil.getOrderServerData(order)}, selectId);
        }
    }

    /**
     * Same order fields as fillResourceCheck plus errortype. It has no selectId, so the record
     * always lands in the main body.
     */
    public void fillDownloadResourceError(int errorCode, TadOrder order, String errorType) {
        SLog.d(TAG, "fillPreloadResourceError, errorCode: " + errorCode + ", errorType: " + errorType + ", order: " + order);
        if (order != null) {
            fill(errorCode, new String[]{KEY_OID,
                            KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM, KEY_ERRORTYPE, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0),
                            isCpm(order.priceMode), errorType, getOrderType(order), TadUtil.getOrderServerData(order)});
        }
    }

    /**
     * Sends one of three shapes of the 1350 record. Real-time material TadOrders add ams_abtest,
     * which is an empty string when there are no test ids. Other TadOrders omit it. Any other pojo
     * sends empty displayid and soid and no customType.
     */
    public void fillPing(TadPojo order) {
        SLog.d(TAG, "fillPing, pojo: " + order);
        if (order == null) {
            return;
        }
        String orderType = getOrderType(order);
        if (order instanceof TadOrder) {
            TadOrder tadOrder = (TadOrder) order;
            if (tadOrder.isRealTimeMaterialOrder) {
                RealTimeSplashConfig realTimeSplashConfig = RealTimeSplashConfig.getInstance();
                // The test ids are read once here. processGlobalKey reads them again and writes
                // the same key only when they are non-empty, so both writes agree.
                String abtestValue = realTimeSplashConfig.getTestIds() == null
                        ? "" : realTimeSplashConfig.getTestIds();
                fill(1350,
                        new String[]{KEY_OID, KEY_CID, KEY_DISPLAYID, KEY_SOID, KEY_ORDERTYPE
                                , KEY_AMS_SPLASH_ABTEST, KEY_SERVER_DATA, KEY_CUSTOM_TYPE},
                        new String[]{tadOrder.oid, tadOrder.cid, String.valueOf(tadOrder.realPlayType),
                                tadOrder.soid, orderType, abtestValue, TadUtil.getOrderServerData(order),
                                String.valueOf(tadOrder.interactiveStyle)});
            } else {
                fill(1350,
                        new String[]{KEY_OID, KEY_CID, KEY_DISPLAYID, KEY_SOID, KEY_ORDERTYPE
                                , KEY_SERVER_DATA, KEY_CUSTOM_TYPE},
                        new String[]{tadOrder.oid, tadOrder.cid, String.valueOf(tadOrder.realPlayType),
                                tadOrder.soid, orderType, TadUtil.getOrderServerData(order),
                                String.valueOf(tadOrder.interactiveStyle)});
            }
        } else {
            // For a non-TadOrder pojo there is no realPlayType or interactiveStyle to read, so
            // those fields are sent empty or left out.
            fill(1350,
                    new String[]{KEY_OID, KEY_CID, KEY_DISPLAYID, KEY_SOID, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{order.oid, order.cid, "", "", orderType, TadUtil.getOrderServerData(order)});
        }
    }

    /**
     * Code 24 record. Only a TadOrder adds displayid, taken from realPlayType.
     */
    public void fillCustomPing(TadPojo order) {
        SLog.d(TAG, "fillPing, pojo: " + order);
        if (order != null) {
            if (order instanceof TadOrder) {
                TadOrder tadOrder = (TadOrder) order;
                fill(24,
                        new String[]{KEY_OID, KEY_CID, KEY_DISPLAYID, KEY_SERVER_DATA},
                        new String[]{tadOrder.oid, tadOrder.cid,
                                String.valueOf(tadOrder.realPlayType), TadUtil.getOrderServerData(order)});
            } else {
                fill(24,
                        new String[]{KEY_OID, KEY_CID, KEY_SERVER_DATA},
                        new String[]{order.oid, order.cid, TadUtil.getOrderServerData(order)});
            }
        }
    }

    /**
     * Adds skiptime, the milliseconds from splash start to the skip as given by the caller, to the
     * standard order fields and displayid.
     */
    public void fillSkip(int errorCode, TadOrder order, long skipFromSplashStart) {
        SLog.d(TAG, "fillResourceCheck, errorCode: " + errorCode + ", order: " + order + ", skipTimeFromSplashStart: " + skipFromSplashStart);
        if (order != null) {
            fill(errorCode, new String[]{KEY_OID,
                            KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM
                            , KEY_DISPLAYID, KEY_SKIPTIME, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0),
                            isCpm(order.priceMode), String.valueOf(order.realPlayType),
                            String.valueOf(skipFromSplashStart), getOrderType(order), TadUtil.getOrderServerData(order)});
        }
    }

    /**
     * Code 1354 record with both the landing page load time and the stay time. A null order sends
     * nothing.
     */
    public void fillAdlandingPageClose(TadOrder order,
                                       long landingLoaded, long stayDuration) {
        SLog.d(TAG, "fillAdlandingPageClose, order: " + order + ", loadDuration: " + landingLoaded + ", stayDuration: " + stayDuration);
        if (order != null) {
            fill(1354,
                    new String[]{KEY_OID, KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM
                            , KEY_DISPLAYID, KEY_LOADDURATION, KEY_STAYDURATION, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0), isCpm(order.priceMode),
                            String.valueOf(order.realPlayType), String.valueOf(landingLoaded),
                            String.valueOf(stayDuration), getOrderType(order), TadUtil.getOrderServerData(order)});
        }
    }

    /**
     * Code 1361 record. It is like fillAdlandingPageClose but has no stayduration field.
     */
    public void fillLandingPageFinishedLoading(TadOrder order, long landingLoaded) {
        SLog.d(TAG, "fillLandingPageFinishedLoading, order: " + order + ", loadDuration: " + landingLoaded);
        if (order != null) {
            fill(1361,
                    new String[]{KEY_OID, KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM
                            , KEY_DISPLAYID, KEY_LOADDURATION, KEY_ORDERTYPE, KEY_SERVER_DATA},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0), isCpm(order.priceMode),
                            String.valueOf(order.realPlayType), String.valueOf(landingLoaded), getOrderType(order), TadUtil.getOrderServerData(order)});
        }
    }

    /**
     * Always uses error code 1351. The action value only chooses customType: 13 gives "1024" and
     * any other value gives "1021". The click coordinates are written with String.valueOf(float),
     * for example 12.5f becomes "12.5".
     */
    public void fillSplashAdClicked(TadOrder order, float clickX, float clickY,
                                    long clickTimeFromSplashStart, int clickFrom, int action) {
        SLog.d(TAG, "fillSplashAdClicked, order: " + order + ", clickX: " + clickX + ", clickY: " + clickY
                + ", clickTimeFromSplashStart: " + clickTimeFromSplashStart + ", clickFrom: " + clickFrom + ", action: " + action);
        if (order != null) {
            int errorCode = 1351;
            boolean isGestureClick = (action == 13);
            String customType = isGestureClick ? "1024" : "1021";
            fill(errorCode,
                    new String[]{KEY_OID,
                            KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM, KEY_DISPLAYID, KEY_CLICKX,
                            KEY_CLICKY, KEY_CLICKTIME, KEY_ORDERTYPE, KEY_CLICKFROM, KEY_SERVER_DATA, KEY_CUSTOM_TYPE},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0), isCpm(order.priceMode),
                            String.valueOf(order.realPlayType),
                            String.valueOf(clickX), String.valueOf(clickY),
                            String.valueOf(clickTimeFromSplashStart),
                            getOrderType(order), String.valueOf(clickFrom), TadUtil.getOrderServerData(order), customType});
        }
    }

    /**
     * The scheme argument is sent under the apptype key and openFrom under clickfrom.
     */
    public void fillOpenApp(int errorCode, TadOrder order, String scheme,
                            int openFrom) {
        SLog.d(TAG, "fillOpenApp, errorCode: " + errorCode + ", order: " + order + ", appType: " + scheme + ", clickFrom: " + openFrom);
        if (order != null) {
            fill(errorCode,
                    new String[]{KEY_OID, KEY_SOID, KEY_CID, KEY_ISFIRST, KEY_ISCPM
                            , KEY_DISPLAYID, KEY_APPTYPE, KEY_ORDERTYPE, KEY_CLICKFROM, KEY_SERVER_DATA},
                    new String[]{order.oid, order.soid, order.cid,
                            String.valueOf(order.isFirstPlaySplash ? 1 : 0), isCpm(order.priceMode),
                            String.valueOf(order.realPlayType), scheme, getOrderType(order), String.valueOf(openFrom), TadUtil.getOrderServerData(order)});
        }
    }

    /**
     * No selectId, so the custom record goes straight into the main body.
     */
    public void fillCustom(int errorCode, String custom) {
        fillCustom(errorCode, custom, null);
    }

    /**
     * Wraps the custom message as a single custom field. A null custom is removed by org.json,
     * which leaves only errorcode and the session keys.
     */
    public void fillCustom(int errorCode, String custom, String selectId) {
        SLog.d(TAG, "fillCustom, errorCode: " + errorCode + ", customMsg: " + custom + ", selectId" + selectId);
        fill(errorCode, new String[]{KEY_CUSTOM},
                new String[]{custom}, selectId);
    }

    /**
     * A null pojo still produces a record with empty oid, cid and soid. getOrderType(null) returns
     * "", because neither instanceof check matches. The channel field holds TadUtil.getTodayDate()
     * rather than a network channel.
     */
    public void fillCreativeDownloadSuccess(TadOrder pojo, int displayType,
                                            long duration, String netType) {
        SLog.d(TAG, "fillCreativeDownloadSuccess, order: " + pojo);
        String channel = TadUtil.getTodayDate();
        String oid = (pojo == null) ? "" : pojo.oid;
        String cid = (pojo == null) ? "" : pojo.cid;
        String soid = (pojo == null) ? "" : pojo.soid;
        String displayId = String.valueOf(displayType);
        SplashReporter.getInstance()
                .fill(1054,
                        new String[]{KEY_CHANNEL, KEY_OID, KEY_CID
                                , KEY_DISPLAYID, KEY_DURATION, KEY_NETWORKTYPE, KEY_SOID, KEY_ORDERTYPE, KEY_SERVER_DATA},
                        new String[]{channel, oid, cid, displayId,
                                String.valueOf(duration), netType, soid, getOrderType(pojo), TadUtil.getOrderServerData(pojo)});
    }


    /**
     * The extra keys and values are joined only when both arrays are non-null. If their lengths
     * differ, the joined arrays also differ in length, and the core fill drops the record.
     */
    public void fillOpenWxBusinessView(int errorCode, TadOrder pojo, String[] keysEx, String[] valuesEx) {
        if (pojo != null) {
            String oid = pojo.oid;
            String cid = pojo.cid;
            String soid = pojo.soid;
            String displayId = String.valueOf(pojo.realPlayType);

            String[] keys = {KEY_OID, KEY_SOID, KEY_CID
                    , KEY_ISFIRST, KEY_ISCPM, KEY_DISPLAYID, KEY_ORDERTYPE, KEY_SERVER_DATA};
            String[] values = {oid, soid, cid, String.valueOf(pojo.isFirstPlaySplash ? 1 : 0),
                    isCpm(pojo.priceMode),
                    displayId, getOrderType(pojo), TadUtil.getOrderServerData(pojo)};

            if (keysEx != null && valuesEx != null) {
                keys = SplashGestureReporter.join(keys, keysEx);
                values = SplashGestureReporter.join(values, valuesEx);
            }
            getInstance().fill(errorCode, keys, values);
        }
    }

    /**
     * Base-class hook that writes the report-level fields. initGlobalParams runs first so that
     * data is fresh for each report. Any Throwable is logged and swallowed, so the JSON may come
     * back with only the fields written before the failure.
     */
    @Override
    protected JSONObject fillGlobalParams(JSONObject outerJSON) {
        SLog.d(TAG, "fillGlobalParams");
        initGlobalParams();
        if (outerJSON == null) {
            outerJSON = new JSONObject();
        }

        try {
            outerJSON.put(KEY_BID, BID);
            outerJSON.put(KEY_PF, pf);
            outerJSON.put(KEY_CONFIGVERSION, configversion);
            outerJSON.put(KEY_ADTYPE, adType);
            outerJSON.put(KEY_DATA, data);
            // The cookie lookup runs only while appUser is still empty. Once a value is found,
            // later calls reuse it without touching the cookie store.
            if (TextUtils.isEmpty(appUser)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                AdCoreCookie.getInstance().initCookie();
                CookieManager cookieManager = AdCoreCookie.getInstance().getCookieManager();
                if (cookieManager != null) {
                    CookieStore cookieStore = cookieManager.getCookieStore();
                    // Only the persistent cookie store can provide the app user. With any other
                    // store, appUser stays empty and is written as such.
                    if (cookieStore instanceof AdCorePersistentCookieStore) {
                        appUser = ((AdCorePersistentCookieStore) cookieStore).getAppUserFromLQQDomain();
                    }
                }
                SLog.d(TAG, "toPostBody, appUser: " + appUser);
            }
            outerJSON.put(KEY_APPUSER, appUser);

        } catch (Throwable e) {
            SLog.e(TAG, "SplashReport fill global params error.");
        }
        return outerJSON;
    }

    /**
     * Base-class hook that attaches the queued records. An empty or null array leaves out the body
     * key entirely rather than sending an empty list.
     */
    @Override
    protected JSONObject fillBusinessParams(JSONObject outerJSON,
                                            JSONArray body) {
        SLog.d(TAG, "fillBusinessParams, outerJSON: " + outerJSON + ", business: " + body);
        if (outerJSON == null) {
            outerJSON = new JSONObject();
        }
        try {
            if (body != null && body.length() > 0) {
                outerJSON.put(KEY_BODY, body);
            }
        } catch (Throwable e) {
            SLog.e(TAG, "SplashReport fill business params error.", e);
        }
        return outerJSON;
    }

    /**
     * Returns null when toPostBody yields an empty string. doPingEventReport ignores null, so an
     * empty queue sends nothing. Gzip is turned off for this POST.
     */
    private PingEvent toPingEvent() {
        String body = toPostBody();
        PingEvent pingEvent = null;
        if (!TextUtils.isEmpty(body)) {
            String url = TadConfig.getInstance().getSplashMonitorUrl();
            SLog.d(TAG, "toPingEvent, body: " + body + ", url: " + url);
            pingEvent = new PingEvent(url);
            pingEvent.useGzip = false;
            pingEvent.body = body;
        }
        return pingEvent;
    }

    /**
     * Reads RotInfo from either supported pojo type. A null pojo, another type, or a missing
     * RotInfo gives an empty string rather than null.
     */
    private String getOrderType(TadPojo pojo) {
        RotInfo rotInfo = null;
        if (pojo instanceof TadOrder) {
            rotInfo = ((TadOrder) pojo).rotInfo;
        } else if (pojo instanceof TadEmptyItem) {
            rotInfo = ((TadEmptyItem) pojo).rotInfo;
        }
        String orderType = "";
        if (rotInfo != null) {
            orderType = String.valueOf(rotInfo.getOrderType());
        }
        return orderType;
    }

    /**
     * pf, configversion and adType are filled only while empty, so the first non-empty value is
     * kept for the life of the singleton. data is reassigned on each call.
     */
    private void initGlobalParams() {
        if (TextUtils.isEmpty(pf)) {
            pf = AdCoreSystemUtil.getPf();
        }
        if (TextUtils.isEmpty(configversion)) {
            configversion = AdCoreConfig.getInstance().getVersion();
        }
        if (TextUtils.isEmpty(adType)) {
            adType = "splash";
        }
        data = TadUtil.getEncryptDataStr();
    }

    /**
     * Captures SplashManager's current state when the record is filled, not when it is reported. A
     * record queued during one launch therefore keeps that launch's callid and callfrom. A null
     * input is passed back unchanged as null.
     */
    private JSONObject processGlobalKey(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        // calltype is 1 when SplashManager reports a host start and 0 otherwise.
        int callType = SplashManager.getIsHostStart() ? 1 : 0;
        int callFrom = SplashManager.getStartFrom();
        int pageFrom = SplashManager.getPageFrom();
        String callId = SplashManager.getCallId();
        String abTestValue = RealTimeSplashConfig.getInstance().getTestIds();
        try {
            jo.put(KEY_CALLTYPE, callType);
            jo.put(KEY_CALLFROM, callFrom);
            jo.put(KEY_PAGE_FROM, pageFrom);
            jo.put(KEY_CALLID, callId);
            if (!TextUtils.isEmpty(abTestValue)) {
                jo.put(KEY_AMS_SPLASH_ABTEST, abTestValue);
            }
        } catch (JSONException e) {
            SLog.e(TAG, "processGlobalKey error.", e);
        }
        return jo;
    }

    /**
     * Starts the base reporter's periodic cycle using the interval from SplashConfig.
     */
    @Override
    public void start() {
        start(SplashConfig.getInstance().getSplashDp3ReportInterval());
    }

    /**
     * Triggers an immediate report cycle through the base reporter instead of waiting for the next
     * interval.
     */
    public void reportNow() {
        SLog.d(TAG, "reportNow.");
        //来自AbsBusinessReporter
        reportEventNow();
    }

    @Override
    public void stop() {
        SLog.d(TAG, "stop");
        super.stop();
    }

    /**
     * Runs once per report cycle. Stored failed pings are replayed before the current body is
     * sent, and a Throwable from either step is only logged.
     */
    @Override
    protected void doReport() {
        SLog.d(TAG, "doReport");
        try {
            // 先从sp里面拿错误消息发送
            doPingEventReportFromSp();
            PingEvent pingEvent = toPingEvent();
            doPingEventReport(pingEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "Dp3 Report error.", e);
        }
    }

    /**
     * Synchronized on the reporter, as are addEventToPingEventSp and doPingEventReport, so a
     * replay cannot run alongside a live ping. Nothing is replayed while the network is down.
     */
    private synchronized void doPingEventReportFromSp() {

        boolean isNetworkAvaiable = AdCoreSystemUtil.isNetworkAvailable();
        SLog.d(TAG, "doPingEventReportFromSp, isNetworkAvaiable: " + isNetworkAvaiable);
        if (!isNetworkAvaiable) {
            return;
        }

        // 先从sp里面拿错误消息发送
        final Map<String, Integer> map = getAllEventsStrFromSp(SPLASH_PING_EVENT_SP);
        if (map == null) {
            return;
        }

        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            String content = entry.getKey();
            int failedCount = entry.getValue();
            SLog.d(TAG, "doPingEventReportFromSp: " + content + ", failedCount: " + failedCount);
            // 再重新发送
            final PingEvent event = PingEvent.fromString(content);
            if (event == null) {
                continue;
            }

            event.failedCount = failedCount;

            // Event type 3 with a local click id needs the stored click info to fill in its
            // clickid before it can be sent. Without that info the event is stored again while its
            // count is below 5. For example, a count of 4 passes the check and is stored with 5,
            // and on the next pass it is dropped.
            if (event.eventType == 3 && !TextUtils.isEmpty(event.localClickId)) {
                EffectClickInfoSharedPreferencesUtil instance = EffectClickInfoSharedPreferencesUtil.getInstance();
                JSONObject jo = instance.getClickInfo(event.localClickId);
                SLog.d(TAG, "doPingEventReportFromSp, jo: " + jo);
                if (jo == null) {
                    if (event.failedCount < PING_EVENT_RETRY_COUNT) {
                        addEffectOpenAppPingEvent(event);
                    }
                } else {
                    // optString returns "" when clickid is absent, which sends the event to the
                    // re-store branch below.
                    String clickId = jo.optString("clickid");
                    // 点击数据里的clickid，更新url
                    event.url = TadUtil.convertOpenAppEffectReportUrl(event.url, clickId, null);
                    if (!TextUtils.isEmpty(clickId)) {
                        // The click info is removed 3 seconds after the ping is attempted,
                        // whatever the ping's result, on the shared scheduled pool.
                        doPingEventReport(event);
                        // 延迟3s清理点击的缓存
                        WorkThreadManager.getInstance().getScheduledThreadPool().schedule(new Runnable() {
                            @Override
                            public void run() {
                                EffectClickInfoSharedPreferencesUtil ins = EffectClickInfoSharedPreferencesUtil.getInstance();
                                ins.rmClickInfoByLocalClickId(event.localClickId);
                            }
                        }, 3, TimeUnit.SECONDS);
                    } else {
                        if (event.failedCount < PING_EVENT_RETRY_COUNT) {
                            addEffectOpenAppPingEvent(event);
                        }
                    }
                }
            } else {
                // All other stored events are sent as they are. Their restored failedCount decides
                // the rt suffix and whether they are stored again.
                doPingEventReport(event);
            }
        }

    }

    /**
     * Stores one event under its serialized form, with the failure count as the value. Writes use
     * apply from Gingerbread on and commit below it. A null event or a missing preferences file is
     * ignored.
     */
    private synchronized void addEventToPingEventSp(PingEvent pingEvent, String key) {
        SLog.d(TAG, "addEventToPingEventSp, pingEvent: " + pingEvent);
        if (pingEvent == null) {
            return;
        }
        SharedPreferences sharedPreferences = getPingEventSp(key);
        if (sharedPreferences == null) {
            return;
        }
        final String preContent = pingEvent.toPersistence();
        // When an identical serialized event is already stored, the entry is left as it is and the
        // new failure count is not written.
        if (!sharedPreferences.contains(preContent)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    editor.putInt(preContent, pingEvent.failedCount).apply();
                } else {
                    editor.putInt(preContent, pingEvent.failedCount).commit();
                }
            }
            SLog.d(TAG, "addEventToPingEventSp, success, spName: " + key + ", content: " + preContent
                    + ", failedCount: " + pingEvent.failedCount);
        } else {
            SLog.d(TAG, "addEventToPingEventSp, failed, already contains.");
        }
    }


    /**
     * Synchronized, so pings from the report cycle, the workers and the replay run one at a time.
     * With no network, the count goes up and the event is stored even when needRetry is false. The
     * cookie store is initialized before each live ping.
     */
    public synchronized void doPingEventReport(final PingEvent pingEvent) {
        SLog.d(TAG, "doPingEventReport, pingEvent: " + pingEvent);
        boolean isSuc = false;
        if (pingEvent == null) {
            return;
        }

        if (!TadUtil.isNetworkAvailable()) {
            pingEvent.failedCount++;
            addEventToPingEventSp(pingEvent, SPLASH_PING_EVENT_SP);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            long startX = System.currentTimeMillis();
            AdCoreCookie.getInstance().initCookie();
            long costInitCookie = System.currentTimeMillis() - startX;
            SLog.d(TAG, "sendRequest, initCookie cost: " + costInitCookie);
        }

        // A non-empty body means a POST to pingEvent.url. For inner events with earlier failures,
        // the rt suffix is appended to the body text. For example, a body of "a=1" with
        // failedCount 2 is sent as "a=1&rt=2".
        if (!TextUtils.isEmpty(pingEvent.body)) {
            // rt表示失败重试次数，ping自研服务器才会加rt
            String url = pingEvent.body;
            if (pingEvent.isInner) {
                if (pingEvent.failedCount > 0) {
                    // 追加rt字段
                    url = url + "&rt=" + pingEvent.failedCount;
                }
            }
            // The useGzip flag is passed through, and toPingEvent sets it to false for the monitor
            // body.
            isSuc = TadHttpUtils.ping(pingEvent.url, "POST", url, pingEvent.useGzip);
        } else {
            // rt表示失败重试次数，ping自研服务器才会加rt
            String url = pingEvent.url;
            // Without a body, the rt suffix goes onto the URL itself. For example, "…?x=1" with
            // failedCount 3 becomes "…?x=1&rt=3".
            if (pingEvent.isInner) {
                if (pingEvent.failedCount > 0) {
                    // 追加rt字段
                    url = url + "&rt=" + pingEvent.failedCount;
                }
            }
            isSuc = TadHttpUtils.ping(url);
        }

        SLog.d(TAG, "doPingEventReport, isSuc: " + isSuc + ", oid: " + pingEvent.oid);
        // A failed retryable ping is counted and stored while the count stays below 5. For
        // example, a third failure gives 3 and the event is stored; a fifth failure gives 5 and
        // the event is dropped, and MMA events (types 1 and 2) then record a 1355 entry with their
        // URL.
        if (!isSuc && pingEvent.needRetry) {
            pingEvent.failedCount++;
            SLog.d(TAG, "doPingEventReport, pingEvent.failedCount: " + pingEvent.failedCount
                    + ", pingEvent.eventType: " + pingEvent.eventType + ", url: " + pingEvent.url);
            if (pingEvent.failedCount < PING_EVENT_RETRY_COUNT) {
                addEventToPingEventSp(pingEvent, SPLASH_PING_EVENT_SP);
            } else {
                if (pingEvent.eventType == 1
                        || pingEvent.eventType == 2) {
                    fillPingMMAError(pingEvent.url);
                }
            }
        } else {
            // This branch runs on success and also on any failure where needRetry is false. Ping
            // times are recorded only for events that carry an oid and whose URL contains
            // "&exp=0".
            if (!TextUtils.isEmpty(pingEvent.oid) && pingEvent.url != null && pingEvent.url.contains("&exp=0")) {
                TadStat.getInstance().setAdPingTimes(pingEvent.oid);
            }
        }
    }

    /**
     * Counts one more failure and stores the event without attempting a send. A null event is
     * ignored.
     */
    public void addEffectOpenAppPingEvent(final PingEvent pingEvent) {
        SLog.d(TAG, "addEffectOpenAppPingEvent, pingEvent: " + pingEvent);
        if (pingEvent != null) {
            // 重试次数+1
            pingEvent.failedCount++;
            addEventToPingEventSp(pingEvent, SPLASH_PING_EVENT_SP);
        }
    }

    /**
     * Maps realPlayType 0, 1 and 2 to 1, 2 and 3. Any other play type, or a null order, gives 0.
     */
    private int getMatDispType(TadOrder order) {
        int matDispType = 0;
        if (order != null) {
            switch (order.realPlayType) {
                case 0:
                    matDispType = 1;
                    break;
                case 1:
                    matDispType = 2;
                    break;
                case 2:
                    matDispType = 3;
                    break;
            }
        }
        return matDispType;

    }

    /**
     * Effect orders go to PingEffectWorker unless TadUtil marks them as empty effect orders. Other
     * orders whose channel equals "effect", ignoring case, send nothing. The chosen worker is
     * scheduled with no delay.
     */
    public void pingExp(final TadPojo order, final boolean isExp) {
        SLog.d(TAG, "pingExp, order: " + order + ", isExp: " + isExp);
        if (order == null) {
            return;
        }

        Runnable r = null;
        boolean isEffect = TadUtil.isEffectOrder(order);
        SLog.d(TAG, "pingExp, isEffectOrder: " + isEffect);
        boolean isEmptyEffect = false;
        if (isEffect) {
            isEmptyEffect = TadUtil.isEmptyEffectOrder(order);
            SLog.d(TAG, "pingExp, isEmptyEffectOrder: " + isEmptyEffect);
            if (isEmptyEffect) {
                return;
            }
            r = new PingEffectWorker(order, isExp);
        } else {
            String channel = order.channel;
            SLog.d(TAG, "pingExp, channel: " + channel);
            if ("effect".equalsIgnoreCase(channel)) {
                return;
            }
            r = new PingWorker(order, isExp);
        }
        schedule(r, 0);
    }

    /**
     * API URLs are pinged as given, with event type 1. SDK URLs are sent only when both
     * SplashConfig and AppAdCoreConfig enable MMA; each is converted by Countly's getReportUrl and
     * sent with event type 2. The types let doPingEventReport record 1355 errors once the retries
     * run out.
     */
    private void pingMMA(ArrayList<String> mmaUrlList, ArrayList<String> mmaSdkList) {
        SLog.d(TAG, "pingMMA, apiList: " + mmaUrlList + ", sdkList: " + mmaSdkList);
        // mma api
        if (!TadUtil.isEmpty(mmaUrlList)) {
            for (String url : mmaUrlList) {
                SLog.d(TAG, "pingMMA, api url: " + url);
                PingEvent pingEvent = new PingEvent(url);
                pingEvent.eventType = 1;
                doPingEventReport(pingEvent);
            }
        }

        // mma sdk
        boolean useMMA = SplashConfig.getInstance().isUseMma()
                && AppAdCoreConfig.getInstance().isUseMma();
        SLog.d(TAG, "pingMMA, useMMA: " + useMMA);
        if (useMMA) {
            if (!TadUtil.isEmpty(mmaSdkList)) {
                for (String url : mmaSdkList) {
                    // Countly is initialized again before each SDK URL is converted, using the
                    // adcore MMA config.
                    Countly.sharedInstance().init(TadUtil.CONTEXT, AdCoreConfig.getInstance().getMmaConfig());
                    String transformMmaUrl = Countly.sharedInstance().getReportUrl(url);
                    SLog.d(TAG, "pingMMA, mma sdk url: " + transformMmaUrl);
                    PingEvent pingEvent = new PingEvent(transformMmaUrl);
                    pingEvent.eventType = 2;
                    doPingEventReport(pingEvent);
                }
            }
        }
    }

    /**
     * Sends the view report for effect orders. The isExposured and isPv flags on the order are
     * checked first and set before sending, so each kind of ping is attempted at most once by this
     * worker. Later retries depend on stored events.
     */
    private class PingEffectWorker implements Runnable {
        private TadPojo order;
        private boolean isExp;

        private PingEffectWorker(TadPojo order, boolean isExp) {
            this.order = order;
            this.isExp = isExp;
        }

        @Override
        public void run() {
            // Only a TadOrder has the view report URL and the flags this worker needs. Other pojo
            // types are skipped.
            if (!(order instanceof TadOrder)) {
                return;
            }

            TadOrder tadOrder = (TadOrder) order;

            if (isExp && tadOrder.isExposured) {
                return;
            }

            if (!isExp && tadOrder.isPv) {
                return;
            }

            String url = tadOrder.viewReportUrl;
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // An exposure sets __EXPOSURE_TYPE__ to 1001 and sends the order's MMA exposure pings
            // before the view ping. A PV sets it to 1000 and sends no MMA pings.
            if (isExp) {
                url = url.replace("__EXPOSURE_TYPE__", "1001");
                tadOrder.isExposured = true;
                SLog.d(TAG, "PingEffectWorker, do TadOrder mma ping.");
                pingMMA(tadOrder.mmaExpApiList, tadOrder.mmaExpSdkList);
            } else {
                url = url.replace("__EXPOSURE_TYPE__", "1000");
                tadOrder.isPv = true;
            }

            // Fills the remaining placeholders. The sequence numbers are fixed at 1, the call type
            // follows SplashManager's host-start flag, and the display type comes from
            // getMatDispType.
            url = url.replace("__CHANNEL_ID__", TadUtil.getEffectSplashChannelId());
            url = url.replace("__SEQ__", "1");
            url = url.replace("__ABS_SEQ__", "1");
            url = url.replace("__CALL_TYPE__", SplashManager.getIsHostStart() ? "1" : "0");
            url = url.replace("__AD_MAT_DISP_TYPE__", String.valueOf(getMatDispType(tadOrder)));

            PingEvent pingEvent = new PingEvent(url);
            // Marked inner, so later retries of this event carry the rt suffix.
            pingEvent.isInner = true;
            doPingEventReport(pingEvent);

            // Show times are recorded for both the exposure and the PV path once the view ping has
            // been attempted.
            TadStat.getInstance().setAdShowTimes(tadOrder.oid);

        }
    }

    /**
     * Handles orders that are not effect orders. An exposure builds a ping from a TadOrder or a
     * TadEmptyItem. Any other pojo type sends nothing and leaves isExposured unset. A PV only sets
     * isPv and sends nothing.
     */
    private class PingWorker implements Runnable {
        private TadPojo order;
        private boolean isExp;

        private PingWorker(TadPojo order, boolean isExp) {
            this.order = order;
            this.isExp = isExp;
        }


        @Override
        public void run() {
            SLog.d(TAG, "getPingWorker run.");
            if (order == null) {
                return;
            }

            if (isExp && order.isExposured) {
                return;
            }

            if (!isExp && order.isPv) {
                return;
            }

            if (isExp) { // 曝光
                SLog.d(TAG, "PingWorker, ping order EXP: " + order);
                PingEvent pingEvent = null;
                if (order instanceof TadOrder) {
                    SLog.d("PingWorker", "do TadOrder ping.");
                    // Only TadOrder events get an oid, so only they can update ping times in
                    // doPingEventReport.
                    pingEvent = PingEvent.fromOrderExp((TadOrder) order, isExp);
                    pingEvent.oid = order.oid;
                } else if (order instanceof TadEmptyItem) {
                    SLog.d("PingWorker", "do TadEmptyItem ping.");
                    pingEvent = PingEvent.fromEmptyExp((TadEmptyItem) order, isExp);
                }

                if (pingEvent == null) {
                    return;
                }

                // The flag is set before the send, so a failed exposure is not repeated by a later
                // call. It can only come back through the stored retry.
                order.isExposured = true;
                doPingEventReport(pingEvent);
                if (order instanceof TadOrder) {
                    SLog.d(TAG, "PingWorker, do TadOrder mma ping.");
                    pingMMA(((TadOrder) order).mmaExpApiList, ((TadOrder) order).mmaExpSdkList);
                    TadStat.getInstance().setAdShowTimes(((TadOrder) order).oid);
                }
            } else { // PV
                SLog.d(TAG, "PingWorker, ping order PV: " + order);
                order.isPv = true;
            }
        }
    }


    /**
     * Builds and sends the exception report on the reporter's scheduler, so the caller does not
     * wait on the network.
     */
    @Override
    public void reportException(Throwable e, String msg) {
        SLog.d(TAG, "reportException, e: " + e + ", extra: " + msg);
        schedule(new ExceptionReportWorker(e, msg), 0);
    }

    /**
     * Sends one JSON exception report to the configured exception URL. A report is built whenever
     * a Throwable is present or the extra text is non-empty.
     */
    private class ExceptionReportWorker implements Runnable {
        private Throwable e;
        private String extra;

        private ExceptionReportWorker(Throwable e, String extra) {
            super();
            this.e = e;
            this.extra = extra;
        }

        @Override
        public void run() {
            if (e == null && TextUtils.isEmpty(extra)) {
                return;
            }

            JSONObject jo = new JSONObject();
            try {
                // 平台
                jo.put("pf", AdCoreSystemUtil.getPf());
                // data
                jo.put("data", TadUtil.getEncryptDataStr());
                // app名字
                jo.put("appname", TadUtil.getApkName());
                // A null extra becomes the text "OMG_SPLASH_SDK: null", so the tagged extra is
                // never empty.
                String newExtra = "OMG_SPLASH_SDK: " + extra;
                // 底层错误类型
                if (e == null) {
                    // With no Throwable, the tagged extra alone becomes ex_msg.
                    jo.put("ex_msg", newExtra);
                } else {
                    String ex_name = null;
                    if (e.getClass() != null) {
                        ex_name = e.getClass().getName();
                        jo.put("ex_name", ex_name);
                    }
                    // 底层错误内容
                    final String ex_msg;
                    if (TextUtils.isEmpty(newExtra)) {
                        ex_msg = e.getMessage();
                    } else {
                        ex_msg = e.getMessage() + ", " + newExtra;
                    }
                    if (!TextUtils.isEmpty(ex_msg)) {
                        jo.put("ex_msg", ex_msg);
                    }
                    // 底层错误原因
                    if (e.getCause() != null) {
                        jo.put("ex_reason", e.getCause().toString());
                    }
                    // 底层符号列表
                    StackTraceElement[] stes = e.getStackTrace();
                    if (stes != null && stes.length > 0) {
                        int index = 0;
                        JSONArray ja = new JSONArray();
                        // Null frames are skipped, and index grows only for kept frames, so the
                        // array has no gaps.
                        for (StackTraceElement ste : stes) {
                            if (ste != null) {
                                ja.put(index, ste.toString());
                                index++;
                            }
                        }
                        jo.put("ex_callStackSymbols", ja);
                    }
                }

                // Not marked inner, so retries of this report get no rt suffix.
                PingEvent pingEvent = new PingEvent(TadConfig.getInstance().getExceptionUrl());
                pingEvent.body = jo.toString();
                pingEvent.isInner = false;
                doPingEventReport(pingEvent);

            } catch (Throwable throwable) {
                // 异常上报本身出错则不再上报
            }
        }

    }

    /**
     * Runs one already built ping event on the scheduler. Used by pingMind and reportPingEventNow.
     */
    private class EventReportWorker implements Runnable {

        private PingEvent pingEvent;

        private EventReportWorker(PingEvent pingEvent) {
            super();
            this.pingEvent = pingEvent;
        }

        @Override
        public void run() {
            SLog.d(TAG, "EventReportWorker run.");
            doPingEventReport(pingEvent);
        }
    }

    /**
     * A null order, or a null event from fromOrderMindClk, schedules nothing.
     */
    public void pingMind(TadOrder order, String field) {
        SLog.d(TAG, "pingMind, order: " + order + ", mindType: " + field);
        if (order == null) {
            return;
        }
        PingEvent pingEvent = PingEvent.fromOrderMindClk(order, field);
        if (pingEvent != null) {
            SLog.d(TAG, "pingMind, event: " + pingEvent);
            schedule(new EventReportWorker(pingEvent), 0);
        }
    }

    /**
     * Always schedules the worker, even for a null order; ClickReportWorker then returns without
     * pinging.
     */
    public void pingClick(TadOrder order, boolean isClick, int clickFrom) {
        SLog.d(TAG, "pingClick, order: " + order + ", checkOpenApp: " + isClick + ", clickFrom: " + clickFrom);
        schedule(new ClickReportWorker(order, isClick, clickFrom), 0);
    }

    /**
     * Schedules the given event with no delay. Retry and storage follow doPingEventReport's rules.
     */
    public void reportPingEventNow(PingEvent pingEvent) {
        SLog.d(TAG, "reportPingEvent, event: " + pingEvent);
        if (pingEvent != null) {
            schedule(new EventReportWorker(pingEvent), 0);
        }
    }

    /**
     * Reports a click unless the landing page will report it. When isClick is true and loid is
     * non-zero with open-app enabled, it returns early. Otherwise it may set openAppStatus to 1 or
     * 3 before the click event is built from the order.
     */
    private class ClickReportWorker implements Runnable {

        private TadOrder order;
        private boolean isClick;
        private int clickFrom;

        private ClickReportWorker(TadOrder order, boolean isClick, int clickFrom) {
            super();
            this.order = order;
            this.isClick = isClick;
            this.clickFrom = clickFrom;
        }

        @Override
        public void run() {
            SLog.d(TAG, "ClickReportWorker run.");
            if (order == null) {
                return;
            }

            // The open-app checks apply only to clicks on orders with a non-zero loid. Other
            // clicks skip straight to the ping.
            if (isClick && order.loid != 0) {
                boolean isOpenAppEnable = TadUtil.isOpenAppEnable(order);
                if (isOpenAppEnable) {
                    SLog.d(TAG, "ClickReportWorker, report click in landing page, return.");
                    // Landing页能拉起端内应用, 在Landing页面上报点击
                    return;
                } else {
                    // 未安装
                    if (TadUtil.isOpenAppEnableButNotInstall(order)) {
                        order.openAppStatus = 1;
                    }
                    // 命中黑名单
                    else if (TadUtil.isOpenAppEnableButUrlInBlackList(order)) {
                        order.openAppStatus = 3;
                    }
                }
            }
            // MMA click pings are sent only when a click event could be built.
            PingEvent pingEvent = PingEvent.fromOrderClk(order, clickFrom);
            if (pingEvent != null) {
                doPingEventReport(pingEvent);
                // 点击MMA上报
                pingMMA(order.mmaClkApiList, order.mmaClkSdkList);
            }
        }
    }

    /**
     * Nothing is scheduled when both lists are empty. Otherwise pingMMA runs on the scheduler with
     * the same lists.
     */
    public void reportMMA(final ArrayList<String> mmaUrlList, final ArrayList<String> mmaSdkList) {
        SLog.d(TAG, "reportMMA, apiList: " + mmaUrlList + ", sdkList: " + mmaSdkList);
        if (TadUtil.isEmpty(mmaUrlList) && TadUtil.isEmpty(mmaSdkList)) {
            return;
        }
        schedule(new Runnable() {
            @Override
            public void run() {
                pingMMA(mmaUrlList, mmaSdkList);
            }
        }, 0);
    }

    /**
     * Records the third-party URL whose MMA ping used up its retries. No selectId is given, so the
     * record goes to the main body.
     */
    private void fillPingMMAError(String thirdPartyUrl) {
        SLog.d(TAG, "fillPingMMAError, thirdPartyUrl: " + thirdPartyUrl);
        fill(1355, new String[]{KEY_THIRDPARTYURL}, new String[]{thirdPartyUrl});
    }

    /**
     * Synchronized here so that reading the stored events shares this reporter's monitor with the
     * add and send methods.
     */
    @Override
    protected synchronized Map<String, Integer> getAllEventsStrFromSp(String key) {
        return super.getAllEventsStrFromSp(key);
    }

    /**
     * Moves one selection's parked records into mBody. It waits up to 5 seconds on mLatch and then
     * merges whatever the outcome: a timeout records custom code 56 and an interrupt records 57.
     * Records without a callid get the given callId when it is non-empty. The selection is removed
     * from preBodyMap even when it had no records.
     */
    private void doMergePreBody(String selectId, String callId) {
        SLog.d(TAG, "doMergePreBody, selectId: " + selectId + ", callId: " + callId);
        if (TadUtil.isEmpty(preBodyMap) || TextUtils.isEmpty(selectId)) {
            return;
        }

        try {
            if (!mLatch.await(GET_BODY_TIMEOUT, TimeUnit.SECONDS)) {
                getInstance().fillCustom(56, "");
            }
        } catch (InterruptedException e) {
            SLog.e(TAG, "mergePreBody wait error.", e);
            getInstance().fillCustom(57, "");
        }

        // Takes mLock before preLock. fillIntoPreBody takes only preLock, so these two never wait
        // on each other in opposite order.
        synchronized (mLock) { // mBody
            synchronized (preLock) { // preBodyMap
                JSONArray prebody = preBodyMap.get(selectId);
                SLog.d(TAG, "mergePreBody, prebody: " + prebody);
                if (prebody != null) {
                    String innerCallId = null;
                    boolean isNeedAddCallId = !TextUtils.isEmpty(callId);
                    for (int i = 0; i < prebody.length(); i++) {
                        try {
                            JSONObject jo = prebody.getJSONObject(i);
                            // optString with a null fallback returns null when the key is absent,
                            // so TextUtils.isEmpty catches both missing and empty callids.
                            innerCallId = jo.optString(KEY_CALLID, null);
                            SLog.d(TAG, "doMergePreBody, jo: " + jo + ", innerCallId: " + innerCallId
                                    + ", hasCallId: " + isNeedAddCallId);
                            if (TextUtils.isEmpty(innerCallId)) {
                                if (isNeedAddCallId) {
                                    jo.put(KEY_CALLID, callId);
                                }
                            }
                            mBody.put(jo);
                        } catch (JSONException e) {
                            SLog.e(TAG, "mergePreBody getJSONObject error.", e);
                        }
                    }
                }
                // Removed after the merge so that a second merge for the same selectId finds
                // nothing and adds no duplicates.
                preBodyMap.remove(selectId);
            }

            // The whole serialized body is handed to putCurrentBody while mLock is still held.
            putCurrentBody(mBody.toString());
        }

    }

    /**
     * 在决策过程中，数据先上报到本地，决策完成后，再合并到主dp3队列里面。
     */
    public void mergePreBody(final String selectId, final String callId) {
        SLog.d(TAG, "mergePreBody, selectId: " + selectId + ", callId: " + callId);
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new PreBodyMergeWorker(selectId, callId));
    }

    /**
     * Holds the selectId and callId for one merge and passes them to doMergePreBody.
     */
    private class PreBodyMergeWorker implements Runnable {
        private String mSelectId;
        private String mCallId;

        private PreBodyMergeWorker(String selectId, String callId) {
            this.mSelectId = selectId;
            this.mCallId = callId;
        }

        @Override
        public void run() {
            SLog.d(TAG, "PreBodyMergeWorker run, mSelectId: " + mSelectId + ", mCallId: " + mCallId);
            doMergePreBody(mSelectId, mCallId);
        }
    }

    /**
     * Maps each selectId to its parked records. fillIntoPreBody and doMergePreBody read and write
     * this map under preLock.
     */
    private Map<String, JSONArray> preBodyMap = new HashMap<>();
    /**
     * A zero-length array used only as the monitor for preBodyMap.
     */
    private final byte[] preLock = new byte[0];

    // 带selectId的上报先单独存放，待合并到dp3队列
    private void fillIntoPreBody(final JSONObject jo, final String selectId) {
        // A null or empty record, or an empty selectId, is dropped without being parked.
        if (jo == null || jo.length() <= 0 || preBodyMap == null || TextUtils.isEmpty(selectId)) {
            return;
        }
        // Each record is parked in its own cached-pool task. Records filled back to back for the
        // same selectId may be added in either order, and fill returns before the record is
        // stored.
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (preLock) {
                    JSONArray array = preBodyMap.get(selectId);
                    if (array == null) {
                        array = new JSONArray();
                        preBodyMap.put(selectId, array);
                    }
                    array.put(jo);
                }
            }
        });
    }

    /**
     * Maps priceMode to the iscpm field: 0 gives "1" and any other value, for example 2, gives
     * "0".
     */
    private String isCpm(int priceMode) {
        return priceMode == 0 ? "1" : "0";
    }

}

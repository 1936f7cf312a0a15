/*
 * Static facade that forwards analytics setup, identity and event calls to an IEventTracker and an
 * IBeaconProvider injected through setters. When the matching provider is unset, a call does
 * nothing, or answers its callback with null or -1. Custom events go from trackCustomEvent,
 * delayed once by 100 ms if the global omgId is empty, to trackEventInternal. There
 * appendCommonParameters fills login, VIP, device and id fields from the BossInfoListener,
 * SystemUtil, GlobalVar and AutoBossMgr before handing the Properties to the tracker. The setters
 * must run before the init and track calls, or those calls are dropped.
 */
package com.tencent.qqsports.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.export.IBeaconProvider;
import com.tencent.qqsports.boss.export.IEventTracker;
import com.tencent.qqsports.boss.export.IGetOmgIdCallBack;
import com.tencent.qqsports.boss.export.IGetQimeiCallBack;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class WDKBossStat {
    private static final String TAG = "WDKBossStat";

    public static final String WEB_BOSS_EVENT_ID = "eventId";

    /**
     * Receives config, lifecycle, page and event calls; while it is null every such call returns
     * without effect.
     */
    private static IEventTracker mEventTracker;

    /**
     * Backs SDK init, qimei lookup and beacon tracking; while it is null asyncGetQimei answers
     * null and trackBeaconUserAction returns false.
     */
    private static IBeaconProvider mBeaconProvider;

    /**
     * Supplies login, VIP, uid, common id and page-type values; when null, the getters below fall
     * back to null, false or 0.
     */
    private static BossInfoListener mBossInfoListener;

    public static void setEventTracker(IEventTracker tracker) {
        mEventTracker = tracker;
    }

    public static void setBeaconProvider(IBeaconProvider beacon) {
        mBeaconProvider = beacon;
    }

    public static Properties obtainProperty() {
        // Using the wrapper means a later null key or value is logged rather than thrown.
        return new PropertiesSafeWrapper();
    }

    /**
     * 初始化SDK的默认配置
     *
     * @param context 该方法可以在界面初始化前被调用，由于Android机制限制，内部禁止有使用该Context进行界面操作的行为
     */
    public static void initConfig(Context context, boolean isDebug) {
        Loger.d(TAG, "initConfig start, isDebug: " + isDebug);
        if (mEventTracker != null) {
            mEventTracker.initConfig(context, isDebug);
        }
    }

    public static void initBeconSdk(Context context, String key, boolean isDebug) {
        if (mBeaconProvider != null) {
            mBeaconProvider.init(context, key, isDebug);
        }
    }

    /**
     * 异步获取qimei
     */
    public static void asyncGetQimei(IGetQimeiCallBack callback) {
        // Without a provider the callback is still called at once with null, so a caller waiting
        // on it is not left hanging.
        if (mBeaconProvider != null) {
            mBeaconProvider.asyncGetQimei(callback);
        } else {
            if (callback != null) {
                callback.onGetQimei(null);
            }
        }
    }

    /**
     * 上报信鸽埋点
     *
     * @param isRealtime 是否立即上报
     */
    public static boolean trackBeaconUserAction(String eventName, boolean isSucceed, Map<String, String> adtionalParams, boolean isRealtime) {
        if (mBeaconProvider != null) {
            // Returns the provider's result; false covers both "not sent" and "no provider".
            return mBeaconProvider.trackBeaconUserAction(eventName, isSucceed, adtionalParams, isRealtime);
        }
        return false;
    }

    /**
     * 设置boss上报执行的线程池
     *
     * @param executor 默认线程
     * @param ioEx     网络请求
     * @param timeEx   原始数据保存，补上报，timer定时触发
     */
    public static void setReportExecutor(ExecutorService executor, ExecutorService ioEx, ScheduledExecutorService timeEx) {
        if (mEventTracker != null) {
            mEventTracker.setReportExecutor(executor, ioEx, timeEx);
        }
    }

    public static void setBossInfoListener(BossInfoListener listener) {
        mBossInfoListener = listener;
    }

    public static void initOmgId(String token, String appKey, String bizId, String clientId, final IGetOmgIdCallBack callBack) {
        if (mEventTracker != null) {
            // Without a tracker the callback gets code -1 and two nulls.
            mEventTracker.initOmgId(token, appKey, bizId, clientId, callBack);
        } else if (callBack != null) {
            callBack.onGetOmgId(-1, null, null);
        }
    }

    /**
     * 设置用户iD
     */
    public static void setUserId(String mid) {
        if (mEventTracker != null) {
            // Always passes the application context, whatever screen is active.
            mEventTracker.setCustomUserId(CApplication.getAppContext(), mid);
        }
    }

    /**
     * 设置appKey
     */
    public static void setAppKey(String appKey) {
        if (mEventTracker != null) {
            mEventTracker.setAppKey(appKey);
        }
    }

    /**
     * 自定义设置渠道号
     */
    public static void setInstallChannel(String channel) {
        if (mEventTracker != null) {
            mEventTracker.setInstallChannel(channel);
        }
    }

    /**
     * 设置是否开启Debug日志
     */
    public static void setDebuggable(boolean debug) {
        if (mEventTracker != null) {
            mEventTracker.setDebugEnable(debug);
        }
    }

    public static String getValueByProperty(Properties p, String key) {
        // Returns null for a null Properties or an empty key; an absent key also yields null
        // through getProperty.
        if (p != null && !TextUtils.isEmpty(key)) {
            return p.getProperty(key);
        }

        return null;
    }

    public static void putKeValueToProperty(Properties properties, String key, String value) {
        // A null value is skipped entirely, so any earlier value under that key survives; "" is
        // still stored. Example: a null loginUin leaves "qq" unset.
        if (properties == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        properties.put(key, value);
    }

    public static void putKeValueToProperty(Properties properties, Properties otherProperties) {
        // Entries from otherProperties overwrite same-named keys already in properties.
        if (properties == null || otherProperties == null || otherProperties.size() <= 0) {
            return;
        }

        properties.putAll(otherProperties);
    }

    /**
     * @param map key 必须是String， value 可以是String 或者 Integer
     */
    public static void putKeValueToProperty(Properties properties, Map<?, ?> map) {
        // Only String keys are copied. String values pass as they are, Integer values go through
        // String.valueOf, and any other value type leaves dstValue null, which the put skips.
        // Example: {"a":1,"b":"x","c":2L} gives a="1", b="x", and c is dropped.
        if (properties == null || map == null || map.size() <= 0) {
            return;
        }

        Set<?> keySet = map.keySet();
        for (Object object : keySet) {
            Object value = map.get(object);
            if (object instanceof String) {
                String dstValue = null;
                if (value instanceof String) {
                    dstValue = (String) value;
                } else if (value instanceof Integer) {
                    dstValue = String.valueOf(value);
                }
                putKeValueToProperty(properties, (String) object, dstValue);
            }
        }

    }

    public static Properties convertJsonObjToPropertis(JSONObject jsonObject) {
        // A null JSONObject yields null, not an empty Properties.
        Properties properties = null;
        if (null != jsonObject) {
            properties = WDKBossStat.obtainProperty();
            @SuppressWarnings("unchecked")
            Iterator<String> iterator = jsonObject.keys();
            while (null != iterator && iterator.hasNext()) {
                String key = iterator.next();
                // The eventId entry is left out, so it is never sent as an ordinary parameter;
                // every other key is copied through optString.
                if (!TextUtils.equals(WEB_BOSS_EVENT_ID, key)) {
                    String value = jsonObject.optString(key);
                    WDKBossStat.putKeValueToProperty(properties, key, value);
                }
            }
        }
        return properties;
    }

    static int getJumpPageType(Context context) {
        // Resolves the page type from the context's class through the listener; with no context or
        // no listener the result is 0.
        if (context != null) {
            BossInfoListener listener = mBossInfoListener;
            if (listener != null) {
                return listener.getJumpPageType(context.getClass());
            }
        }

        return 0;
    }

    static void trackPVEvent(Context context, Properties props) {
        // Page views use event key "PageView" and are marked is_auto "1".
        trackCustomEvent(context, "PageView", true, props);
    }

    public static void trackApplicationCreate(Context context) {
        // Scene and target are null here and are skipped, so the event carries only the common
        // parameters.
        trackCustomEvent(context, "onCreate", null, null, null);
    }

    public static void trackCustomEvent(Context context, String eventKey, String scene, String target, Properties properties) {
        if (context == null) {
            return;
        }

        // The caller's Properties, when given, is filled in place, so it ends up holding scene,
        // target and all the common keys.
        if (properties == null) {
            properties = obtainProperty();
        }
        putKeValueToProperty(properties, "scene", scene);
        putKeValueToProperty(properties, "target", target);
        trackCustomEvent(context, eventKey, true, properties);
    }

    public static void trackEiEvent(Context context, String sub_ei, String method, Properties props) {
        if (context == null) {
            return;
        }
        if (props == null) {
            props = obtainProperty();
        }
        // Null sub_ei or method values are skipped rather than sent empty.
        putKeValueToProperty(props, "sub_ei", sub_ei);
        putKeValueToProperty(props, "method", method);
        String lastPageNmae = AutoBossMgr.getLastPageName();
        // Because ReferPagesName is now present, appendCommonParameters will not overwrite it.
        // Both calls read the same getLastPageName, so the value only differs if the last page
        // changes during the 100 ms delay.
        putKeValueToProperty(props, "ReferPagesName", lastPageNmae);
        trackCustomEvent(context, "exp_click_event", true, props);
    }

    public static void trackCustomEvent(final Context context, final String eventKey, final boolean autoAddCommonParam, final Properties properties) {
        if (context == null) {
            return;
        }

        String omgId = GlobalVar.omdId;
        // An empty omgId causes one retry, posted to the UI thread after 100 ms. The id is not
        // checked again, so the event is sent even if it is still empty. Otherwise the event is
        // built on the calling thread at once.
        if (TextUtils.isEmpty(omgId)) {
            Loger.w(TAG, "guid empty, and delay to boss it, eventId: " + eventKey);
            UiThreadUtil.postDelay(() -> trackEventInternal(context, eventKey, autoAddCommonParam, properties), 100L);
        } else {
            trackEventInternal(context, eventKey, autoAddCommonParam, properties);
        }
    }

    private static void trackEventInternal(Context context, String eventKey, boolean autoAddCommonParam, Properties properties) {
        // Any Exception from building the parameters or from the tracker is logged and swallowed,
        // so reporting does not break the caller.
        try {
            if (mEventTracker != null) {
                Properties props = appendCommonParameters(context, autoAddCommonParam, properties);
                mEventTracker.trackCustomEvent(context, eventKey, props);
            }
        } catch (Exception e) {
            Loger.w(TAG, "Exception happen when trackCustomEvent, e=" + e);
        }
    }

    public static void trackActivityResume(Context context) {
        if (context != null && mEventTracker != null) {
            // Lifecycle calls need both a context and a tracker; the log line names the activity
            // class.
            mEventTracker.onResume(context);
            Loger.i(TAG, "Enter activity: " + context.getClass().getSimpleName());
        }
    }

    public static void trackActivityPause(Context context) {
        if (context != null && mEventTracker != null) {
            mEventTracker.onPause(context);
            Loger.i(TAG, "Leave activity: " + context.getClass().getSimpleName());
        }
    }

    public static void setEnableStat(boolean enable) {
        if (mEventTracker != null) {
            mEventTracker.setEnableStat(enable);
        }
    }

    static void trackPageUiBegin(Context context, String pageName) {
        // Page begin and end are passed through as they are; pairing them is left to the caller.
        if (mEventTracker != null) {
            mEventTracker.trackBeginPage(context, pageName);
        }
    }

    static void trackPageUiEnd(Context context, String pageName) {
        if (mEventTracker != null) {
            mEventTracker.trackEndPage(context, pageName);
        }
    }

    /**
     * 需要手动追加的公参
     */
    private static Properties appendCommonParameters(Context context, boolean autoAddCommParam, Properties targetProperties) {
        // Builds the final parameter set on the caller's Properties, or on a new wrapper when none
        // is given. Most keys overwrite caller values of the same name; only PagesName and
        // ReferPagesName keep a value the caller already set.
        Properties properties;
        if (targetProperties == null) {
            properties = obtainProperty();
        } else {
            properties = targetProperties;
        }

        // The WeChat flag chooses the identity fields. With a WeChat login, openId "o1" and uin
        // "123", qq is skipped and wx_openid and qqwx are both "o1". Otherwise qq and qqwx are
        // "123" and wx_openid is skipped.
        boolean isWXLogin = isWxLogined();

        String loginUin = getLoginQQNum();

        String loginOpenId = getLoginOpenId();

        putKeValueToProperty(properties, "qq", isWXLogin ? null : loginUin);
        putKeValueToProperty(properties, "wx_openid", isWXLogin ? loginOpenId : null);
        putKeValueToProperty(properties, "qqwx", isWXLogin ? loginOpenId : loginUin);

        putKeValueToProperty(properties, "sessionId", AutoBossMgr.getSessionId());
        putKeValueToProperty(properties, "IMEI", SystemUtil.getIMEI());
        putKeValueToProperty(properties, "channel_id", SystemUtil.getInstallChannel());
        putKeValueToProperty(properties, "commonID", getCommonId());
        putKeValueToProperty(properties, "uid", getUid());

        // page_id is the simple class name of the context passed in, such as the activity class.
        putKeValueToProperty(properties, "page_id", context != null ? context.getClass().getSimpleName() : null);

        // Caller-supplied page names win; the current and last page from AutoBossMgr are only
        // defaults.
        if (!properties.containsKey("PagesName")) {
            putKeValueToProperty(properties, "PagesName", AutoBossMgr.getCurPageName());
        }

        if (!properties.containsKey("ReferPagesName")) {
            putKeValueToProperty(properties, "ReferPagesName", AutoBossMgr.getLastPageName());
        }

        // is_auto records the autoAddCommonParam flag as "1" or "0"; the common parameters are
        // appended either way.
        String bossIsAuto = autoAddCommParam ? "1" : "0";
        putKeValueToProperty(properties, "is_auto", bossIsAuto);

        String loginVipList = getLoginVipList();
        // isVIP is "1" whenever the VIP list string is non-empty, and vipList carries that same
        // raw string.
        String isVip = getBossIsVip(loginVipList);

        putKeValueToProperty(properties, "isVIP", isVip);
        putKeValueToProperty(properties, "vipList", loginVipList);
        putKeValueToProperty(properties, "is_mvip", getBossIsMVip());

        putKeValueToProperty(properties, "os_ver", SystemUtil.getOSVersion());

        putKeValueToProperty(properties, "app_ver", SystemUtil.getAppVersion());

        putKeValueToProperty(properties, "device_manufacturer", SystemUtil.getDeviceManufacturer());

        putKeValueToProperty(properties, "device_model", SystemUtil.getDeviceModel());

        putKeValueToProperty(properties, "device_name", SystemUtil.getDeviceName());
        putKeValueToProperty(properties, "network", SystemUtil.getSimpleNetworkType());

        putKeValueToProperty(properties, "qimei", GlobalVar.QIMEI);
        putKeValueToProperty(properties, "omgid", GlobalVar.omdId);
        putKeValueToProperty(properties, "omgbizid", GlobalVar.omgBizId);

        putKeValueToProperty(properties, "taid_ticket", GlobalVar.TAID);
        putKeValueToProperty(properties, "encrpted_oaid", GlobalVar.OAID);

        putKeValueToProperty(properties, "xgtoken", GlobalVar.xgToken);//设置xg token值
        putKeValueToProperty(properties, "call_type", GlobalVar.callType);//设置外部唤起方式
        putKeValueToProperty(properties, "call_platform", GlobalVar.callPlatform);//设置唤起平台
        // isLogin is "1" if either the QQ number or the openId is non-empty, whatever the WeChat
        // flag says.
        putKeValueToProperty(properties, "isLogin", (isLogined() ? "1" : "0"));

        // The int status is sent as its decimal string; it is "0" when no listener is set.
        putKeValueToProperty(properties, "isKingcard", String.valueOf(getKingCardStatusForBoss()));

        String modifyVer = "";
        putKeValueToProperty(properties, "patch_version", modifyVer);//补丁
        putKeValueToProperty(properties, "tinker_id", SystemUtil.getTinkerId());//TinkerId
        putKeValueToProperty(properties, "android_id", SystemUtil.getAndroidId());

        // The timestamp is taken while the parameters are built, so a delayed event carries its
        // send time, about 100 ms after the track call.
        long tsm = System.currentTimeMillis();
        putKeValueToProperty(properties, "tsm", String.valueOf(tsm));

        return properties;
    }

    private static String getUid() {
        if (mBossInfoListener != null) {
            return mBossInfoListener.getSportsUid();
        }

        return null;
    }

    private static String getLoginQQNum() {
        return mBossInfoListener != null ? mBossInfoListener.getLoginQQNum() : null;
    }

    private static String getLoginOpenId() {
        return mBossInfoListener != null ? mBossInfoListener.getLoginOpenId() : null;
    }

    private static String getLoginVipList() {
        return mBossInfoListener != null ? mBossInfoListener.getLoginVipList() : null;
    }

    private static String getBossIsVip(String vipList) {
        Loger.i(TAG, "-->getBossIsVip()--vipList:" + vipList);
        // Logs the list, then maps only empty or null to "0"; any content, even one entry, gives
        // "1".
        return TextUtils.isEmpty(vipList) ? "0" : "1";
    }

    private static String getBossIsMVip() {
        // "1" or "0" from the listener's hasPureStatus; "0" when no listener is set.
        return hasPureStatus() ? "1" : "0";
    }

    private static boolean hasPureStatus() {
        return mBossInfoListener != null ? mBossInfoListener.hasPureStatus() : false;
    }

    private static boolean isWxLogined() {
        return mBossInfoListener != null ? mBossInfoListener.isWxLogined() : false;
    }

    private static boolean isLogined() {

        // Reads the listener twice more, separately from the values already read in
        // appendCommonParameters.
        return !TextUtils.isEmpty(getLoginQQNum()) || !TextUtils.isEmpty(getLoginOpenId());
    }

    private static String getCommonId() {
        return mBossInfoListener != null ? mBossInfoListener.getCommonId() : null;
    }

    private static int getKingCardStatusForBoss() {
        // 0 is the fallback when no listener is set.
        return mBossInfoListener != null ? mBossInfoListener.getKingCardStatusForBoss() : 0;
    }
}

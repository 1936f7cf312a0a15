// Stand-in for the TVK player SDK's entry TVKSDKMgr (maker's player engine, not served): keeps the settings the app
// hands it and gives out the stand-in engine's factory (TVKProxyFactoryStandIn).
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class TVKSDKMgr {
    public interface OnLogListener {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    public interface OnLogReportListener {
        void onReport(Map<String, String> params);
    }

    private static final String SDK_VERSION = "stand-in";
    private static final ITVKProxyFactory sProxyFactory = new TVKProxyFactoryStandIn();
    private static final Map<String, String> sPlayerConfig = new HashMap<>();
    private static String sUpc;
    private static int sUrlEnvironment = 1;
    private static OnLogListener sLogListener;
    private static OnLogReportListener sLogReportListener;

    /**
     * Does nothing in this stub, so the app key, guid and open id are dropped.
     */
    public static void initSdkWithGuid(Context context, String appKey, String guid, String openId) {
    }

    public static ITVKProxyFactory getProxyFactory() {
        return sProxyFactory;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Fixed values in this stub.
     */
    public static String getPlatform() {
        return "";
    }

    public static String getAdChid() {
        return "";
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setWorkThreadPool(Executor executor) {
    }

    public static void setScheduleExecutorCoreSize(int size) {
    }

    /**
     * In this stub the log listeners, URL environment, upc and player config are stored but never
     * read or called.
     */
    public static void setOnLogListener(OnLogListener listener) {
        sLogListener = listener;
    }

    public static void setOnLogReportListener(OnLogReportListener listener) {
        sLogReportListener = listener;
    }

    public static void setUrlEnviroment(int environment) {
        sUrlEnvironment = environment;
    }

    public static void setUpc(String upc) {
        sUpc = upc;
    }

    public static void setValueByPlayerConfigKey(String key, String value) {
        sPlayerConfig.put(key, value);
    }

    /**
     * The event is ignored in this stub.
     */
    public static void postEvent(int event, int arg1, int arg2, Object obj) {
    }
}

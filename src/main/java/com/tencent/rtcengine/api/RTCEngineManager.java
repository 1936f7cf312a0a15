/*
 * Sets up the SDK once and hands out one lazily created engine. init stores the application
 * context and the report listener and registers broadcast receivers. getRTCEngineInstance refuses
 * to work until init has run. The logging setters pass straight through to RTCLog and need no
 * init.
 */
package com.tencent.rtcengine.api;

import android.content.Context;

import com.tencent.rtcengine.api.report.IRTCReportListener;
import com.tencent.rtcengine.core.commondata.RTCInitSdkParams;
import com.tencent.rtcengine.core.enginewrapper.RTCEngineProxy;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.network.RTCBroadcastReceiver;

/**
 * 引擎管理接口，部分方法不需要依赖初始化
 */
public class RTCEngineManager {

    private static boolean mIsInit;
    /**
     * volatile lets the double-checked creation in getRTCEngineInstance publish a fully built
     * proxy to other threads.
     */
    private static volatile IRTCEngine sInstance;

    /**
     * SDK初始配置接口
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        init(context, null);
    }

    /**
     * SDK初始配置接口
     *
     * @param context  上下文
     * @param listener 上报监听器
     */
    public static synchronized void init(Context context, IRTCReportListener listener) {
        // Later calls are ignored, including any with a different listener.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        // A null context is passed through as null.
        Context appContext = context == null ? context : context.getApplicationContext();
        RTCInitSdkParams.setContext(appContext); // 尽量存储ApplicationContext
        RTCInitSdkParams.setReportListener(listener);
        // The receivers get the caller's context as given, not the application context.
        RTCBroadcastReceiver.getInstance().initReceivers(context);
    }

    /**
     * 获取Engine实例
     *
     * @return Engine实例
     * @throws IllegalStateException 未进行初始化
     */
    public static IRTCEngine getRTCEngineInstance() throws IllegalStateException {
        // Throws until init has run at least once.
        if (!mIsInit) {
            throw new IllegalStateException("not initSDk");
        }
        // Checks the instance first without the lock, then again while holding it, so only one
        // proxy is ever created even when several threads race.
        if (sInstance == null) {
            synchronized (RTCEngineManager.class) {
                if (sInstance == null) {
                    sInstance = new RTCEngineProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置debug模式
     *
     * @param enable true: 开发模式，打印全部日志
     */
    public static void setDebugable(boolean enable) {
        RTCLog.setDebugEnable(enable);
    }

    /**
     * 设置日志打印等级
     *
     * @param level 日志等级
     */
    public static void setLogLevel(int level) {
        RTCLog.setLogPrintLevel(level);
    }

    /**
     * 设置拦截日志的listener
     *
     * @param logger 日志接口
     */
    public static void setLogger(IRTCLogger logger) {
        RTCLog.setOnLogListener(logger);
    }

    /**
     * 获取SDK版本
     *
     * @return sdk版本号
     */
    public static String getSDKVersion() {
        return "3.2.0.79";
    }
}

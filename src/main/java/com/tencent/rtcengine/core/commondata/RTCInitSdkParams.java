/*
 * Holds process-wide SDK inputs in static fields, so one Context and one report listener are
 * shared by every engine; RTCEngineProxy reads the Context when it initializes the concrete
 * engine.
 */
package com.tencent.rtcengine.core.commondata;

import android.content.Context;

import com.tencent.rtcengine.api.report.IRTCReportListener;

/**
 * SDK 初始化参数
 */
public class RTCInitSdkParams {

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static IRTCReportListener getReportListener() {
        return mIRTCReportListener;
    }

    public static void setReportListener(IRTCReportListener reportListener) {
        RTCInitSdkParams.mIRTCReportListener = reportListener;
    }

    /**
     * Stays null until setContext is called, and in that case null is what the engine receives at
     * init.
     */
    private static Context mContext;
    private static IRTCReportListener mIRTCReportListener;
}

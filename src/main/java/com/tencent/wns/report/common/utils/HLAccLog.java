/*
 * Routes tagged log calls either to an injected IHLAccLog sink or, when none is set, to
 * android.util.Log, prefixing every tag with "[HLAcc]". The sink lives in one static field, so
 * setIHLAccLog affects all later calls from any caller in the process.
 */
package com.tencent.wns.report.common.utils;

import android.util.Log;

import com.tencent.wns.report.IHLAccLog;

public class HLAccLog {

    public static final String TAG = "[HLAcc]";

    /**
     * Null until setIHLAccLog is called. Each logging method checks it on every call, so setting
     * it back to null reverts to android.util.Log.
     */
    private static IHLAccLog ihlAccLog = null;

    public static void setIHLAccLog(IHLAccLog hlAccLog) {
        ihlAccLog = hlAccLog;
    }

    /**
     * The parameter named TAG shadows the class constant, hence the qualified HLAccLog.TAG. A
     * caller tag "Net" is logged as "[HLAcc]Net".
     */
    public static void d(String TAG, String text) {
        if (ihlAccLog != null) {
            ihlAccLog.d(HLAccLog.TAG+TAG, text);
        } else {
            Log.d(HLAccLog.TAG+TAG, text);
        }
    }

    public static void i(String TAG, String text) {
        if (ihlAccLog != null) {
            ihlAccLog.i(HLAccLog.TAG+TAG, text);
        } else {
            Log.i(HLAccLog.TAG+TAG, text);
        }

    }

    public static void v(String TAG, String text) {
        if (ihlAccLog != null) {
            ihlAccLog.v(HLAccLog.TAG+TAG, text);
        } else {
            Log.v(HLAccLog.TAG+TAG, text);
        }
    }

    public static void w(String TAG, String text) {
        if (ihlAccLog != null) {
            ihlAccLog.w(HLAccLog.TAG+TAG, text);
        } else {
            Log.w(HLAccLog.TAG+TAG, text);
        }
    }

    public static void w(String TAG, Throwable e) {
        if (ihlAccLog != null) {
            ihlAccLog.w(HLAccLog.TAG+TAG, e);
        } else {
            Log.w(HLAccLog.TAG+TAG, e);
        }
    }

    public static void e(String TAG, String text) {
        if (ihlAccLog != null) {
            ihlAccLog.e(HLAccLog.TAG+TAG, text);
        } else {
            Log.e(HLAccLog.TAG+TAG, text);
        }
    }

    public static void w(String TAG, String text, Throwable e) {
        if (ihlAccLog != null) {
            ihlAccLog.w(HLAccLog.TAG+TAG, text, e);
        } else {
            Log.w(HLAccLog.TAG+TAG, text, e);
        }
    }
}

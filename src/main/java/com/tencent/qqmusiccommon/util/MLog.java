/*
 * Static logging facade: each of the six calls forwards its arguments to the ILog installed by
 * setLog, and is silently dropped while none is set.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.mediaplayer.ILog;

public class MLog {
    /**
     * One sink shared by all callers; setLog(null) switches all logging off again.
     */
    private static ILog mILog;

    public static void setLog(ILog iLog) {
        mILog = iLog;
    }

    public static void d(String tag, String msg) {
        if (mILog != null) {
            mILog.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mILog != null) {
            mILog.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mILog != null) {
            mILog.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mILog != null) {
            mILog.i(tag, msg);
        }
    }

    public static void e(String tag, Throwable t) {
        if (mILog != null) {
            mILog.e(tag, t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (mILog != null) {
            mILog.e(tag, msg, t);
        }
    }
}

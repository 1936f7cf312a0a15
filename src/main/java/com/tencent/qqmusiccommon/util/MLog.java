package com.tencent.qqmusiccommon.util;

import com.tencent.mediaplayer.ILog;

/**
 * Static facade over an injected ILog. Until setLog is given a non-null logger, or after it is
 * reset to null, every call here is silently dropped.
 */
public class MLog {
    private static ILog mILog;

    public static void setLog(ILog iLog) {
        mILog = iLog;
    }

    public static void d(String str, String str2) {
        if (mILog != null) {
            mILog.d(str, str2);
        }
    }

    public static void w(String str, String str2) {
        if (mILog != null) {
            mILog.w(str, str2);
        }
    }

    public static void e(String str, String str2) {
        if (mILog != null) {
            mILog.e(str, str2);
        }
    }

    public static void i(String str, String str2) {
        if (mILog != null) {
            mILog.i(str, str2);
        }
    }

    public static void e(String str, Throwable th) {
        if (mILog != null) {
            mILog.e(str, th);
        }
    }

    public static void e(String str, String str2, Throwable th) {
        if (mILog != null) {
            mILog.e(str, str2, th);
        }
    }
}

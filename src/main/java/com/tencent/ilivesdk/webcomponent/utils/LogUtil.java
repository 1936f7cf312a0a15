/*
 * Static logging front for the whole web component. Every call checks the single shared sink and
 * forwards to the engine log when init has set it, otherwise to android.util.Log with the same tag
 * and message. Messages logged before init, or after init(null), go to the Android log.
 */
package com.tencent.ilivesdk.webcomponent.utils;

import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * The web component's log: hands on to the engine's LogInterface given by init, or to Android's
 * log until then.
 */
public class LogUtil {
    /**
     * Shared by every caller; it is reassigned by init and read again on each log call.
     */
    private static LogInterface sLog;

    public static void init(LogInterface log) {
        sLog = log;
    }

    public static void d(String tag, String msg) {
        if (sLog != null) {
            sLog.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLog != null) {
            sLog.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLog != null) {
            sLog.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLog != null) {
            sLog.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void printException(Throwable e) {
        if (sLog != null) {
            sLog.printException(e);
        } else {
            // Without a caller's tag, the Android fallback logs under "WebComponent".
            Log.e("WebComponent", "exception", e);
        }
    }

    public static void printException(String tag, Throwable e) {
        if (sLog != null) {
            sLog.printException(tag, e);
        } else {
            Log.e(tag, "exception", e);
        }
    }
}

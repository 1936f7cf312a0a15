/*
 * Static front for the downloader's logging. Each level method reads the log field at call time
 * and forwards to the injected LogInterface when one is set, otherwise to android.util.Log. init
 * may be called at any time, and passing null sends later calls back to logcat.
 */
package com.tencent.falco.base.downloader.utils;

import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

/** The downloader's log: the log service once init gives one, logcat before. */
public final class LogUtil {
    /**
     * volatile, so a value set by init on one thread is seen by callers on other threads without
     * locking.
     */
    private static volatile LogInterface log;

    private LogUtil() {
    }

    public static void init(LogInterface logInterface) {
        log = logInterface;
    }

    public static void d(String tag, String msg) {
        if (log != null) {
            log.d(tag, msg);
        } else {
            // String.valueOf passes a null msg on as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (log != null) {
            log.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void printException(Throwable e) {
        if (log != null) {
            log.printException(e);
        } else {
            // The logcat fallback writes under the tag "LogUtil" with the full stack trace.
            Log.e("LogUtil", "exception", e);
        }
    }

    public static void printStackTrace(Throwable e) {
        printException(e);
    }
}

/*
 * Thin static wrappers that send tagged messages to Logcat at debug, info, warn and error levels.
 */
package com.lanvenex.aiagent.base.log;

import android.util.Log;

/**
 * Log of the aiagent base library, written to Logcat.
 */
public final class ALog {
    private ALog() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

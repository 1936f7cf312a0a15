/*
 * Sends each level to android.util.Log with the tag prefixed by "FloatWindow-", so the tag "Drag"
 * logs as "FloatWindow-Drag". A null message is logged as the text "null".
 */
package com.tencent.falco.base.floatwindow.utils;

import android.util.Log;

/** Log lines of the float window, under one tag prefix. */
public final class Logger {
    private static final String PREFIX = "FloatWindow-";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}

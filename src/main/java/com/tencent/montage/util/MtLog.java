/*
 * Wraps android.util.Log so that every message goes out under a tag starting with "Montage_", and
 * only while one shared static switch is on. Each level (verbose, debug, info, warn, error) has a
 * message-only form that uses the bare prefix and a form that appends the caller's tag. The error
 * level also has forms that take a Throwable. The switch starts on, and setDebug changes it for
 * all later calls.
 */
package com.tencent.montage.util;

import android.util.Log;

public class MtLog {

    private static final String AD_TAG = "Montage_";

    /**
     * Read by every logging method without synchronization. It starts true, so logging stays on
     * until setDebug(false) is called.
     */
    private static boolean enableLog = true;

    public static void setDebug(boolean debug) {
        enableLog = debug;
    }
    
    public static void v(String info) {
        if (enableLog) {
            // String.valueOf turns a null message into the text "null" before it reaches Log, as
            // in every method here.
            Log.v(AD_TAG, String.valueOf(info));
        }
    }

    public static void v(String tag, String info) {
        if (enableLog) {
            Log.v(AD_TAG + tag, String.valueOf(info));
        }
    }

    public static void d(String info) {
        if (enableLog) {
            Log.d(AD_TAG, String.valueOf(info));
        }
    }

    public static void d(String tag, String info) {
        if (enableLog) {
            Log.d(AD_TAG + tag, String.valueOf(info));
        }
    }

    public static void i(String info) {
        if (enableLog) {
            Log.i(AD_TAG, String.valueOf(info));
        }
    }

    public static void i(String tag, String info) {
        if (enableLog) {
            Log.i(AD_TAG + tag, String.valueOf(info));
        }
    }

    public static void w(String info) {
        if (enableLog) {
            Log.w(AD_TAG, String.valueOf(info));
        }

    }

    public static void w(String tag, String info) {
        if (enableLog) {
            Log.w(AD_TAG + tag, String.valueOf(info));
        }
    }

    public static void e(String info) {
        if (enableLog) {
            Log.e(AD_TAG, String.valueOf(info));
        }
    }

    public static void e(String tag, String info) {
        if (enableLog) {
            Log.e(AD_TAG + tag, String.valueOf(info));
        }
    }

    /**
     * print errors
     *
     * @param info
     * @param throwable
     */
    public static void e(String info, Throwable throwable) {
        if (enableLog) {
            Log.e(AD_TAG, String.valueOf(info), throwable);
        }
    }

    public static void e(String tag, String info, Throwable throwable) {
        if (enableLog) {
            Log.e(AD_TAG + tag, String.valueOf(info), throwable);
        }
    }
}

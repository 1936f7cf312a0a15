/*
 * Thin static wrappers over android.util.Log; stack traces all go to the error level under the tag
 * "OkWeb".
 */
package com.tencent.okweb.utils;

import android.util.Log;

/**
 * The okweb framework's log, on Android's log.
 */
public class OkWebLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.e("OkWeb", "exception", t);
    }
}

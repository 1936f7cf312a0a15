// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

import android.util.Log;

import java.util.Locale;

/** Volley's log: verbose, debug, info and error lines, to a set listener, else to Android's log. */
public class VolleyLog {
    public static final String TAG = "Volley";
    /** Whether verbose logging is on. */
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
    private static LogListener listener;

    public static void setLogListener(LogListener logListener, boolean verbose) {
        listener = logListener;
        DEBUG = verbose;
    }

    public static void v(String format, Object... args) {
        if (DEBUG) {
            String text = format(format, args);
            if (listener != null) listener.logVerbose(TAG, text); else Log.v(TAG, text);
        }
    }

    public static void d(String format, Object... args) {
        String text = format(format, args);
        if (listener != null) listener.logDebug(TAG, text); else Log.d(TAG, text);
    }

    public static void e(Throwable tr, String format, Object... args) {
        String text = format(format, args);
        if (listener != null) listener.logWarn(TAG, text, tr); else Log.e(TAG, text, tr);
    }

    public static void i(String format, Object... args) {
        String text = format(format, args);
        if (listener != null) listener.logInfo(TAG, text); else Log.i(TAG, text);
    }

    public static void e(String format, Object... args) {
        String text = format(format, args);
        if (listener != null) listener.logError(TAG, text); else Log.e(TAG, text);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) return format;
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) sb.append(' ').append(arg);
            return sb.toString();
        }
    }
}

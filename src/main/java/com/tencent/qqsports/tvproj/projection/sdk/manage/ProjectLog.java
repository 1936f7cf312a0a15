/*
 * Sends log lines to the Android log and to an optional listener. Each level method writes to the
 * Android Log of the same level only when isDebug is set, and forwards the line to the registered
 * OnLogListener whether or not isDebug is set. Everything is static, so one listener and one flag
 * apply to every caller.
 */
package com.tencent.qqsports.tvproj.projection.sdk.manage;

import android.util.Log;

public class ProjectLog {
    /**
     * This flag also controls the debug Toast in ProjectController's state listener.
     */
    public static boolean isDebug = true;

    private static OnLogListener onLogListener;

    public static void i(String tag, String log) {
        if (isDebug) {
            Log.i(tag, log);
        }
        if (onLogListener != null) {
            onLogListener.i(tag, log);
        }
    }

    public static void e(String tag, String log) {
        if (isDebug) {
            Log.e(tag, log);
        }
        if (onLogListener != null) {
            onLogListener.e(tag, log);
        }
    }

    public static void d(String tag, String log) {
        if (isDebug) {
            Log.d(tag, log);
        }
        if (onLogListener != null) {
            onLogListener.d(tag, log);
        }
    }

    public static void w(String tag, String log) {
        if (isDebug) {
            Log.w(tag, log);
        }
        if (onLogListener != null) {
            onLogListener.w(tag, log);
        }
    }

    public static void v(String tag, String log) {
        if (isDebug) {
            Log.v(tag, log);
        }
        if (onLogListener != null) {
            onLogListener.v(tag, log);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void setOnLogListener(OnLogListener listener) {
        onLogListener = listener;
    }

    public interface OnLogListener {
        void e(String tag, String log);

        void d(String tag, String log);

        void w(String tag, String log);

        void v(String tag, String log);

        void i(String tag, String log);
    }
}

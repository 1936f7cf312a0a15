/*
 * Logging facade that prefixes every message with [InteractComp] and sends it to the registered
 * OnLogListener if one is set, otherwise to android.util.Log at the same level. Setting a listener
 * also logs the SDK version through it. The forwarder relays calls to the listener without the
 * prefix, and each of its methods returns 0.
 */
package com.lanvenex.icsdk.common;

import android.util.Log;

/**
 * 日志类
 *
 */
public final class ICLog {

    private ICLog() {
    }

    /**
     * While null, every static log method writes to android.util.Log instead.
     */
    private static OnLogListener listener;

    private static OnLogListener forwarder = new OnLogListener() {
        @Override
        public int v(String tag, String msg) {
            // Calls are dropped when no listener is set, unlike the static methods, which fall
            // back to Log.
            if (listener != null) {
                listener.v(tag, msg);
            }
            return 0;
        }

        @Override
        public int d(String tag, String msg) {
            if (listener != null) {
                listener.d(tag, msg);
            }
            return 0;
        }

        @Override
        public int i(String tag, String msg) {
            if (listener != null) {
                listener.i(tag, msg);
            }
            return 0;
        }

        @Override
        public int w(String tag, String msg) {
            if (listener != null) {
                listener.w(tag, msg);
            }
            return 0;
        }

        @Override
        public int e(String tag, String msg) {
            if (listener != null) {
                listener.e(tag, msg);
            }
            return 0;
        }
    };

    /**
     * 设置日志监听
     * @param l 日志监听
     */
    public static void setLogListener(OnLogListener l) {
        // Passing null restores Log output, and the version line then goes to Log.
        listener = l;
        info("MyLog", "SDK_VERSION:5.3.0.1006");
    }

    public static void verbose(String tag, String msg) {
        // Listener and Log are exclusive: while a listener is set, nothing from this class reaches
        // Logcat.
        if (listener != null) {
            listener.v(tag, formatMessage(msg));
        } else {
            Log.v(tag, formatMessage(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (listener != null) {
            listener.d(tag, formatMessage(msg));
        } else {
            Log.d(tag, formatMessage(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (listener != null) {
            listener.i(tag, formatMessage(msg));
        } else {
            Log.i(tag, formatMessage(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (listener != null) {
            listener.w(tag, formatMessage(msg));
        } else {
            Log.w(tag, formatMessage(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (listener != null) {
            listener.e(tag, formatMessage(msg));
        } else {
            Log.e(tag, formatMessage(msg));
        }
    }

    /** Short forms that callers use: i info, e error, d debug. */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * For example, start becomes [InteractComp]start with no space, and a null message becomes
     * [InteractComp]null.
     */
    private static String formatMessage(String msg) {
        return "[InteractComp]" + msg;
    }
}

/*
 * Static logging entry that looks up the live engine's services on every call and falls back to
 * Android logcat when the engine or the service is missing. Plain lines go through LogInterface,
 * while onlineLog() returns the engine's OnlineLogInterface or a logcat-only implementation, so
 * callers never have to check for null.
 */
package com.tencent.falco.base.libapi.log;

import android.util.Log;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.liveengine.LiveEngine;

/**
 * Static log entry: plain lines go to the SDK's log service; onlineLog() gives the online-log
 * service (user-visible actions that are also reported). Before the SDK is up, lines go to logcat.
 */
public final class LiveLogger {
    /**
     * One shared fallback serves every caller when no online-log service is registered; it only
     * prints to logcat, and its adapter and lifecycle methods do nothing.
     */
    private static final OnlineLogInterface LOGCAT = new LogcatOnlineLog();

    private LiveLogger() {
    }

    /**
     * The engine is fetched afresh each time, so logging works before the engine exists and
     * switches to its services once it does; with no engine this returns null.
     */
    private static <T> T service(Class<T> c) {
        LiveEngine engine = BizEngineMgr.getInstance().getLiveEngine();
        return engine == null ? null : engine.getService(c);
    }

    public static OnlineLogInterface onlineLog() {
        OnlineLogInterface online = service(OnlineLogInterface.class);
        return online != null ? online : LOGCAT;
    }

    /** As onlineLog(); the line is written at once rather than batched. */
    public static OnlineLogInterface onlineLogImmediately() {
        return onlineLog();
    }

    public static void i(String tag, String msg) {
        LogInterface log = service(LogInterface.class);
        if (log != null) {
            log.i(tag, msg);
        } else {
            // String.valueOf turns a null message into the text "null", because logcat does not
            // accept a null message.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        LogInterface log = service(LogInterface.class);
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    private static final class LogcatOnlineLog implements OnlineLogInterface {
        @Override
        public void setAdapter(OnlineLogAdapter adapter) {
        }

        @Override
        public void d(String action, String tag, String detail, Object... objects) {
            // The action is folded into the message as "action: detail" under the given tag; the
            // extra objects are neither formatted nor printed.
            Log.d(tag, action + ": " + detail);
        }

        @Override
        public void i(String action, String tag, String detail, Object... objects) {
            Log.i(tag, action + ": " + detail);
        }

        @Override
        public void w(String action, String tag, String detail, Object... objects) {
            Log.w(tag, action + ": " + detail);
        }

        @Override
        public void e(String action, String tag, String detail, Object... objects) {
            Log.e(tag, action + ": " + detail);
        }

        @Override
        public void onCreate(android.content.Context context) {
        }

        @Override
        public void clearEventOutput() {
        }

        @Override
        public void onDestroy() {
        }
    }
}

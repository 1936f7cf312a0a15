/*
 * The log levels map to Android priority constants, and all of them lead into print, which applies
 * the filter and picks where the line goes. The settings are volatile statics, so a change made on
 * one thread is seen by the next log call on any thread.
 */
package com.tencent.rtcengine.core.utils;

import android.util.Log;

import com.tencent.rtcengine.api.IRTCLogger;

/**
 * The engine's log: lines below the print level are dropped (all pass in debug mode); a logger set
 * by the host receives the rest, otherwise they go to android.util.Log.
 */
public class RTCLog {
    /**
     * Put before every tag: tag "Camera" is logged under "RTCEngine_Camera".
     */
    private static final String PREFIX = "RTCEngine_";
    private static volatile IRTCLogger sLogger;
    private static volatile boolean sDebugEnable;
    /**
     * With the INFO default, verbose and debug lines are dropped unless debug mode is on or the
     * level is lowered.
     */
    private static volatile int sLogPrintLevel = Log.INFO;

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static void setLogPrintLevel(int level) {
        sLogPrintLevel = level;
    }

    public static void setOnLogListener(IRTCLogger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable becomes its stack trace text and is logged at error level.
        print(Log.ERROR, tag, Log.getStackTraceString(throwable));
    }

    private static void print(int level, String tag, String msg) {
        // Example: d() has priority DEBUG (3), which is below INFO (4), so the line is dropped
        // unless sDebugEnable is true.
        if (!sDebugEnable && level < sLogPrintLevel) {
            return;
        }
        String module = PREFIX + tag;
        // A null message is replaced with the text "null", so a sink never receives null.
        String content = msg == null ? "null" : msg;
        // Reading the volatile once means the null check and the call use the same logger even if
        // setOnLogListener runs between them.
        IRTCLogger logger = sLogger;
        if (logger != null) {
            logger.onLog(level, module, content);
        } else {
            Log.println(level, module, content);
        }
    }
}

package com.tencent.ilive.effect.light.render.utils;

import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * The beauty/effect engine's log: lines go to the host log that init hands in, or to
 * android.util.Log before init.
 */
public class LightLog {
    private static final String PREFIX = "Light|";
    private static volatile LogInterface.LogAdapter sAdapter;

    public static void init(LogInterface.LogAdapter adapter) {
        sAdapter = adapter;
    }

    private static LogInterface log() {
        LogInterface.LogAdapter adapter = sAdapter;
        return adapter == null ? null : adapter.getLog();
    }

    public static void d(String tag, String msg) {
        LogInterface log = log();
        if (log != null) {
            log.d(PREFIX + tag, msg);
        } else {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        LogInterface log = log();
        if (log != null) {
            log.i(PREFIX + tag, msg);
        } else {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogInterface log = log();
        if (log != null) {
            log.e(PREFIX + tag, msg);
        } else {
            Log.e(PREFIX + tag, msg);
        }
    }
}

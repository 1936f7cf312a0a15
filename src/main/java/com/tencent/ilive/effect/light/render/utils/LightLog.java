package com.tencent.ilive.effect.light.render.utils;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * The light effect chain's log: it writes to the log that the media service hands in with init,
 * and drops lines until then.
 */
public class LightLog {
    private static LogInterface.LogAdapter sAdapter;

    public static void init(LogInterface.LogAdapter adapter) {
        sAdapter = adapter;
    }

    private static LogInterface log() {
        return sAdapter == null ? null : sAdapter.getLog();
    }

    public static void d(String tag, String msg) {
        LogInterface log = log();
        if (log != null) {
            log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        LogInterface log = log();
        if (log != null) {
            log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogInterface log = log();
        if (log != null) {
            log.e(tag, msg);
        }
    }
}

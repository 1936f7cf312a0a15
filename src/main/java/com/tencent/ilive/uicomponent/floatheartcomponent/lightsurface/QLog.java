package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.util.Log;

/** The animation engine's debug log: goes to the system log when debug logging is on. */
final class QLog {
    private QLog() {
    }

    static boolean isColorLevel() {
        return AniEngineOnUIThread.isDebug;
    }

    static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    static void d(String tag, int level, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}

package com.tencent.falco.utils;

import android.os.SystemClock;

public final class ToolUtil {
    private static final long DOUBLE_CLICK_MILLIS = 500;
    private static long lastClick;

    private ToolUtil() {
    }

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < DOUBLE_CLICK_MILLIS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}

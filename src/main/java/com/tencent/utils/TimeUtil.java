package com.tencent.utils;

/**
 * Time for the media libraries.
 */
public class TimeUtil {
    private TimeUtil() {
    }

    /**
     * The current time in ms (the device clock; no server offset is known).
     */
    public static long getServerCurTime() {
        return System.currentTimeMillis();
    }
}

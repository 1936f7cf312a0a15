package com.tencent.falco.utils;

/** Time as the live server sees it. */
public final class TimeUtil {
    private static volatile long serverOffsetMillis;

    private TimeUtil() {
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /** Records the server's time, so later calls read the server clock. */
    public static void setServerTime(long serverMillis) {
        serverOffsetMillis = serverMillis - System.currentTimeMillis();
    }

    public static long getServerCurTime() {
        return System.currentTimeMillis() + serverOffsetMillis;
    }

    /** The time hours hours from now, in milliseconds. */
    public static long getForwardHour(int hours) {
        return getServerCurTime() + hours * 3600_000L;
    }
}

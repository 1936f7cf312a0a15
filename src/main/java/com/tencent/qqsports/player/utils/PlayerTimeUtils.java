/*
 * Formats a millisecond duration as clock text, writing into one static StringBuilder through a
 * Formatter that is cleared before each call.
 */
package com.tencent.qqsports.player.utils;

import java.util.Formatter;

public class PlayerTimeUtils {
    private static StringBuilder mTimeStrBuilder = new StringBuilder();
    private static Formatter mFormatter = new Formatter(mTimeStrBuilder);

    /**
     * For 3725000 ms with appendHour true: 3725 s gives "1:02:05". With appendHour false, minutes
     * are not wrapped, giving "62:05". Under an hour, both give "MM:SS".
     */
    public static String stringForTime(long timeMs, boolean appendHour) {
        mTimeStrBuilder.setLength(0);
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = 0;
        long hours = 0;
        if (appendHour) {
            minutes = (totalSeconds / 60) % 60;
            hours = totalSeconds / 3600;
        } else {
            minutes = (totalSeconds / 60);
        }
        if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds);
        }
        return mTimeStrBuilder.toString();
    }
}

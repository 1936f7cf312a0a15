package com.tencent.ilive.videocontrolpanelcomponent;

import java.util.Locale;

/** Helpers of the video control panel. */
public class Util {
    /** A play time in milliseconds as mm:ss, or h:mm:ss from an hour on; 65000 gives "01:05". */
    public static String formatTime(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}

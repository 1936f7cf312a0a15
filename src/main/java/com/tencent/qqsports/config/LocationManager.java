/*
 * Keeps the current position string and the current tab index in static fields shared across the
 * app, with no synchronization; the tab index is read only by the log line written when the
 * position changes.
 */
package com.tencent.qqsports.config;

import com.tencent.qqsports.logger.Loger;

public class LocationManager {
    private static final String TAG = "LocationManager";

    private static int mTabIdx;
    private static String currentPosInfo;

    public static void setCurrentTabIdx(int tabIdx) {
        mTabIdx = tabIdx;
    }

    public static String getCurrentPosInfo() {
        return currentPosInfo;
    }

    public static void setCurrentPosInfo(String posInfo) {
        Loger.d(TAG, "old pos info: " + currentPosInfo + ", new pos info: " + posInfo + ", tabIdx: "
                + mTabIdx);
        currentPosInfo  = posInfo;
    }
}

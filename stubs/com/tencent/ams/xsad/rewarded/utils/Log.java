// Stand-in for the rewarded-video SDK's log helper (com.tencent.ams.xsad.rewarded.utils.Log), which no registry serves.
// It writes to the LogSupport set on RewardedAdConfig, else to Android's log.
package com.tencent.ams.xsad.rewarded.utils;

import com.tencent.ams.xsad.rewarded.RewardedAdConfig;

public class Log {
    private static LogSupport support() {
        return RewardedAdConfig.getInstance().getLogSupport();
    }

    public static void d(String tag, String msg) {
        if (support() != null) {
            support().d(tag, String.valueOf(msg));
        } else {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (support() != null) {
            support().i(tag, String.valueOf(msg));
        } else {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (support() != null) {
            support().w(tag, String.valueOf(msg));
        } else {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (support() != null) {
            support().e(tag, String.valueOf(msg), t);
        } else {
            android.util.Log.e(tag, String.valueOf(msg), t);
        }
    }
}

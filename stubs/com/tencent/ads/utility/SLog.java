// Stand-in for the player-ad SDK's log helper (com.tencent.ads.utility.SLog), which no registry serves: hands on to
// the ad core's SLog (com.tencent.ams.adcore.utility.SLog), whose debug switch PlayerAdManager sets.
package com.tencent.ads.utility;

public class SLog {
    public static boolean isDebug() {
        return com.tencent.ams.adcore.utility.SLog.isDebug();
    }

    public static void d(String tag, String msg) {
        com.tencent.ams.adcore.utility.SLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.tencent.ams.adcore.utility.SLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.tencent.ams.adcore.utility.SLog.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        com.tencent.ams.adcore.utility.SLog.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        com.tencent.ams.adcore.utility.SLog.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        com.tencent.ams.adcore.utility.SLog.e(tag, t);
    }
}

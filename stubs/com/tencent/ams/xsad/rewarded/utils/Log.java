// Stand-in for the rewarded-video SDK's log helper (com.tencent.ams.xsad.rewarded.utils.Log), which no registry serves.
package com.tencent.ams.xsad.rewarded.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}

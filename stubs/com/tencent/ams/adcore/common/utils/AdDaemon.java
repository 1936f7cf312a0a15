// Stand-in for the ad core's daemon thread: one background looper for the ad SDK's handlers.
package com.tencent.ams.adcore.common.utils;

import android.os.HandlerThread;
import android.os.Looper;

public class AdDaemon {

    private static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("AdDaemon");
            thread.start();
        }
        return thread.getLooper();
    }
}

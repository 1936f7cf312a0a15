package com.tencent.rtcengine.core.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a listener call on the listener handler's thread, or right away when there is no handler
 * or the caller is already on that thread.
 */
public class RTCListenerThreadHelper {
    public static void runOnListenerThread(Handler handler, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}

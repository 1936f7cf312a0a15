/*
 * Runs work on the main thread through one Handler bound to the main Looper when the class loads.
 * Posts run in order, and removeRunnable cancels pending posts of the same Runnable instance. Null
 * runnables are ignored.
 */
package com.tencent.qqsports.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread through one shared Handler.
 */
public class UiThreadUtil {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when called on the main thread, else posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            // Runs synchronously, so the caller sees its effect before this returns.
            runnable.run();
        } else {
            sUiHandler.post(runnable);
        }
    }

    public static void postRunnable(Runnable runnable) {
        if (runnable != null) {
            sUiHandler.post(runnable);
        }
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            sUiHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void removeRunnable(Runnable runnable) {
        if (runnable != null) {
            // Cancels only pending posts; a run already under way is not stopped.
            sUiHandler.removeCallbacks(runnable);
        }
    }
}

/*
 * Lazily creates one HandlerThread named "EventReporter" and shares its Looper; a volatile field
 * with double-checked locking ensures the thread is started only once.
 */
package com.tencent.eventcon.network;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * create shared Looper
 */
public class ReporterLooper {

    private static volatile Looper looper = null;

    public static Looper getLooper() {
        if (looper == null) {
            synchronized (ReporterLooper.class) {
                if (looper == null) {
                    HandlerThread ht = new HandlerThread("EventReporter");
                    ht.start();
                    looper = ht.getLooper();
                }
            }
        }
        return looper;
    }
}

/*
 * Stand-in for Facebook's Stetho debug bridge (no registry here serves it): the app only turns it
 * on in debug builds; this records that it was started and inspects nothing.
 */
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private static volatile boolean sInitialized;

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        sInitialized = context != null;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}

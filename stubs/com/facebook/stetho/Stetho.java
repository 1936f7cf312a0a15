/*
 * Stand-in for Facebook's Stetho debug bridge (no registry here serves it): the app only turns it
 * on in debug builds; this starts nothing and inspects nothing.
 */
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}

/*
 * Keeps the application context and a foreground flag in static fields, which the host's lifecycle
 * callbacks update. Reads fall back to TadUtil.CONTEXT until start has stored a context.
 */
package com.tencent.ams.splash.utility;

import android.app.Activity;
import android.content.Context;

/** The host app's context, and whether it is in front, as the splash last heard it. */
public class AppInfo {

    private static Context applicationContext;
    private static volatile boolean inFront;

    public static void start(Context context) {
        if (context != null) {
            // Prefers the application context, so the static field does not hold on to an
            // activity. Uses the given context when there is none.
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext != null ? applicationContext : TadUtil.CONTEXT;
    }

    public static void onSwitchFront(Activity activity) {
        inFront = true;
        start(activity);
    }

    public static void onSwitchBackground(Activity activity) {
        inFront = false;
    }

    public static boolean isInFront() {
        return inFront;
    }
}

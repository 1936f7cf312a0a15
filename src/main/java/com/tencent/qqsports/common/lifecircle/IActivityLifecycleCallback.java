package com.tencent.qqsports.common.lifecircle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity events that ActivityManager hands on to its listeners; implement only those needed.
 */
public interface IActivityLifecycleCallback {
    default void onActivityCreated(Activity act, Bundle savedInstanceState) {
    }

    default void onActivityResumed(Activity act) {
    }

    default void onActivityPaused(Activity act) {
    }

    default void onActivityDestroyed(Activity act) {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }
}

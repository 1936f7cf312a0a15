/*
 * On API 26 and above, watches the framework fragments of each new activity for leaks. A callback
 * registered in start creates an AndroidOFragmentWatcher for every created activity and attaches
 * it to that activity's FragmentManager. Below API 26, start and stop do nothing. stop removes
 * only the activity callback, so fragment callbacks already attached stay registered.
 */
package com.tencent.matrix.resource.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public class FragmentRefWatcher implements Watcher {
    private static final String ANDROID_V4_FRAGMENT_CLASS = "androidx.fragment.app.Fragment";
    private static final String ANDROIDX_FRAGMENT_CLASS = "androidx.fragment.app.Fragment";
    private static final String ANDROID_V4_ACTIVITY_CLASS = "androidx.fragment.app.FragmentActivity";


    private final Application mApplication;
    private final LeakWatcher mWatcher;

    public FragmentRefWatcher(Application application, LeakWatcher watcher) {
        this.mApplication = application;
        this.mWatcher = watcher;
    }

    @Override
    public void start() {
        // Framework FragmentLifecycleCallbacks exist only from API 26, hence the guard here and in
        // stop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != mApplication) {
                mApplication.registerActivityLifecycleCallbacks(mActivityMonitor);
            }
        }
    }

    @Override
    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != mApplication) {
                mApplication.unregisterActivityLifecycleCallbacks(mActivityMonitor);
            }
        }
    }


    @Override
    public void destroy() {
        stop();
    }

    /**
     * Every created activity gets its own AndroidOFragmentWatcher, all sharing the same
     * LeakWatcher.
     */
    private final Application.ActivityLifecycleCallbacks mActivityMonitor = new ActivityLifeCycleCallbacksAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AndroidOFragmentWatcher watcher = new AndroidOFragmentWatcher(mWatcher);
                watcher.registerCallbacks(activity);
            }
        }
    };

    /**
     * Any Throwable from loading, including linkage errors, counts as the class being unavailable.
     */
    private boolean classAvailable(String className) {
        try {
            Class.forName(className);
        } catch (Throwable e) {

            return false;
        }
        return true;
    }

}

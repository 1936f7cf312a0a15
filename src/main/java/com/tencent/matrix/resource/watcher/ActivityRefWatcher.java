/*
 * Hands each destroyed activity to a LeakWatcher so it can be checked for leaks, using a lifecycle
 * callback on the application. start adds that one callback and stop removes it, and destroy only
 * calls stop. With a null application, start and stop do nothing.
 */
package com.tencent.matrix.resource.watcher;

import android.app.Activity;
import android.app.Application;

public class ActivityRefWatcher implements Watcher {


    private static final String TAG = "Matrix.ActivityRefWatcher";

    private final Application mApplication;
    private final LeakWatcher mWatcher;

    public ActivityRefWatcher(Application application, LeakWatcher watcher) {
        this.mApplication = application;
        this.mWatcher = watcher;
    }

    @Override
    public void start() {
        if(null != mApplication) {
            mApplication.registerActivityLifecycleCallbacks(mRemovedActivityMonitor);
        }
    }


    @Override
    public void stop() {
        if(null != mApplication) {
            mApplication.unregisterActivityLifecycleCallbacks(mRemovedActivityMonitor);
        }
    }


    /**
     * Only onActivityDestroyed is overridden and the adapter supplies the other callbacks. With a
     * null watcher, destroyed activities are ignored.
     */
    private final Application.ActivityLifecycleCallbacks mRemovedActivityMonitor = new ActivityLifeCycleCallbacksAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if(null != mWatcher) {
                mWatcher.watch(activity);
            }
        }
    };

    @Override
    public void destroy() {
        stop();
    }
}

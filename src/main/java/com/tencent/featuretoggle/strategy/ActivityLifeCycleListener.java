/*
 * Hooks the app's activity lifecycle so that page pauses and resumes reach TogglePageStrategy,
 * keyed by each activity's local class name. A single instance, created lazily through a holder
 * class, registers one callback object on the Application. Only the pause and resume callbacks do
 * any work.
 */
package com.tencent.featuretoggle.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.featuretoggle.utils.LogUtils;
import com.tencent.featuretoggle.utils.Utils;

public final class ActivityLifeCycleListener {

    /**
     * Set only to drive the success log; nothing else in this class reads it.
     */
    private boolean isRegSuccess;
    private volatile boolean isRegistered;

    private ActivityLifeCycleListener() {}

    private static class ToggleActivityLifeCycleListenerManagerHolder {
        private static final ActivityLifeCycleListener instance = new ActivityLifeCycleListener();
    }

    public static synchronized ActivityLifeCycleListener getInstance() {
        return ToggleActivityLifeCycleListenerManagerHolder.instance;
    }
    /**
     * 调用此方法注册Activity生命周期监听器
     */
    public void registerActivityLifecycleListener(Context context) {
        if(isRegistered) {
            return;
        }
        Application application;
        // Marked before any check, so an attempt that fails (old API level, unusable context or a
        // thrown exception) is never retried on later calls.
        isRegistered = true;
        // Application.registerActivityLifecycleCallbacks exists only from API level 14, so older
        // devices cannot register.
        if (Utils.apiLevelLessThan(14)) {
            isRegSuccess = false;
            return;
        } else {
            // An Activity yields its Application; any other context type, such as a Service,
            // leaves application null and registration fails.
            if (context instanceof Activity) {
                application = ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                application = (Application) context;
            } else {
                application = null;
            }
            if (application == null) {
                isRegSuccess = false;
                return;
            }
            try {
                application.registerActivityLifecycleCallbacks(new ToggleActivityLifeCycleListener());
                isRegSuccess = true;
            } catch (Exception e) {
                isRegSuccess = false;
            }
        }

        if(isRegSuccess) {
            LogUtils.coreLogD("[Strategy] ToggleActivityLifeCycleListener register success");
        }
    }

    private class ToggleActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            TogglePageStrategy.getInstance().onPause(activity, activity.getLocalClassName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            TogglePageStrategy.getInstance().onResume(activity, activity.getLocalClassName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

    }
}

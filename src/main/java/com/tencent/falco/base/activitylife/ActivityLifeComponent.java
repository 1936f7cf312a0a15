/*
 * Tracks activities through the application's lifecycle callbacks, which onCreate registers and
 * onDestroy removes, so nothing is recorded before onCreate. Created activities are appended as
 * weak references and removed when destroyed, and the newest one still alive is returned as the
 * top. A count of started activities turns into foreground and background events for the
 * registered listeners when it moves from 0 to 1 and back to 0.
 */
package com.tencent.falco.base.activitylife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.activitylife.AppStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the application's activities: the ones alive (oldest first), the one in front, and
 * whether the app went to the background (no activity started) or came back.
 */
public class ActivityLifeComponent implements ActivityLifeService, Application.ActivityLifecycleCallbacks {
    /**
     * Weak references, so this list alone keeps no activity in memory; getAliveActivityList hands
     * out this list itself, which the callbacks below keep changing.
     */
    private final List<WeakReference<Activity>> aliveActivities = new ArrayList<>();
    private final List<AppStatusListener> listeners = new ArrayList<>();
    private Application application;
    /**
     * Activities started and not yet stopped.
     */
    private int startedCount;

    @Override
    public void onCreate(Context context) {
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void clearEventOutput() {
        listeners.clear();
    }

    @Override
    public void onDestroy() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        aliveActivities.clear();
        listeners.clear();
    }

    @Override
    public List<WeakReference<Activity>> getAliveActivityList() {
        return aliveActivities;
    }

    @Override
    public Activity getTopActivity() {
        // Scans from the newest creation backward and skips cleared references, so the answer is
        // the most recently created activity still reachable, whether or not it is resumed.
        for (int i = aliveActivities.size() - 1; i >= 0; i--) {
            Activity activity = aliveActivities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void addAppStatusListener(AppStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeAppStatusListener(AppStatusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveActivities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, foreground), B starts (1 to 2), A stops (2 to 1), B stops (1
        // to 0, background); listeners are copied so one may remove itself while being notified.
        if (startedCount++ == 0) {
            for (AppStatusListener listener : new ArrayList<>(listeners)) {
                listener.onSwitchForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count only falls from above zero, so a stop for an activity started before onCreate
        // cannot drive it negative.
        if (startedCount > 0 && --startedCount == 0) {
            for (AppStatusListener listener : new ArrayList<>(listeners)) {
                listener.onSwitchBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Walking backward keeps indices valid while removing, and entries whose activity was
        // already collected are pruned in the same pass.
        for (int i = aliveActivities.size() - 1; i >= 0; i--) {
            Activity alive = aliveActivities.get(i).get();
            if (alive == null || alive == activity) {
                aliveActivities.remove(i);
            }
        }
    }
}

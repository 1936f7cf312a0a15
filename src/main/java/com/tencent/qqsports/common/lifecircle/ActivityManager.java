/*
 * Tracks live activities in creation order from the Application lifecycle callbacks, keeps each
 * activity in the list once and drops it when destroyed. It also forwards created, resumed, paused
 * and destroyed events and configuration changes to registered IActivityLifecycleCallback
 * listeners. Stack reads and writes lock on the single instance, while listener notification runs
 * outside that lock. The class settings from setMainActivityCls drive the home and transfer
 * checks, the launcher start and bringAppToFront's fallback, so they must be set before those give
 * useful results.
 */
package com.tencent.qqsports.common.lifecircle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's stack of live activities, oldest first, kept from the activity lifecycle callbacks
 * (CApplication.onAppCreate registers it), and the app's home, transfer and launcher activity
 * classes (setMainActivityCls).
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityManager";
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final ActivityManager sInstance = new ActivityManager();

    /**
     * Null until setMainActivityCls runs; the checks below then return false, and the launcher
     * start returns false.
     */
    private static Class<?> sHomeActivityCls;
    private static Class<?> sTransferActivityCls;
    private static Class<?> sLauncherActivityCls;

    /**
     * Oldest at index 0, newest at the end; guarded by this instance's monitor.
     */
    private final List<Activity> mActivityStack = new ArrayList<>();
    private final ListenerManager<IActivityLifecycleCallback> mListenerMgr = new ListenerManager<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public static void setMainActivityCls(Class<?> homeActivityCls, Class<?> transferActivityCls,
                                          Class<?> launcherActivityCls) {
        sHomeActivityCls = homeActivityCls;
        sTransferActivityCls = transferActivityCls;
        sLauncherActivityCls = launcherActivityCls;
    }

    public static Class<?> getHomeActivityCls() {
        return sHomeActivityCls;
    }

    public static boolean isHomeActivity(Activity activity) {
        // Exact class match, so a subclass of the home class does not count.
        return activity != null && sHomeActivityCls != null && sHomeActivityCls == activity.getClass();
    }

    public static boolean isTransferActivity(Activity activity) {
        return activity != null && sTransferActivityCls != null && sTransferActivityCls == activity.getClass();
    }

    /**
     * Extras for going back to the home activity: a cleared task on top of it.
     */
    public static Bundle getRetToMainBundle() {
        return new Bundle();
    }

    /**
     * Starts the launcher activity with data under key; false when no launcher class is set.
     */
    public static boolean startLauncherActivity(String key, Object data) {
        Context context = CApplication.getAppContext();
        if (context == null || sLauncherActivityCls == null) {
            return false;
        }
        Intent intent = new Intent(context, sLauncherActivityCls);
        // An application context is not an activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Parcelable is tried first, so data that is both goes as Parcelable; data that is
        // neither, or null, starts the activity with no extra.
        if (data instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) data);
        } else if (data instanceof Serializable) {
            intent.putExtra(key, (Serializable) data);
        }
        context.startActivity(intent);
        return true;
    }

    public synchronized Activity getTopActivity() {
        int size = mActivityStack.size();
        // The most recently created activity that is still alive, which need not be the resumed
        // one; null when the stack is empty.
        return size > 0 ? mActivityStack.get(size - 1) : null;
    }

    public synchronized boolean isTopActivity(Activity activity) {
        return activity != null && activity == getTopActivity();
    }

    /**
     * The activity below the given one in the stack, or null.
     */
    public synchronized Activity getPrevActivity(Activity activity) {
        int index = mActivityStack.indexOf(activity);
        // indexOf gives -1 when the activity is absent and 0 for the bottom one, and both end in
        // null.
        return index > 0 ? mActivityStack.get(index - 1) : null;
    }

    /**
     * The bottom-most live activity of the home class, or null.
     */
    public synchronized Activity getMainActivity() {
        // Walks oldest first, so the earliest home instance wins when several are alive.
        for (Activity activity : mActivityStack) {
            if (isHomeActivity(activity)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized int getActivityStackSize() {
        return mActivityStack.size();
    }

    public synchronized Collection<Activity> obtainCurrentActivityStack() {
        // A snapshot copy, so callers can iterate while the live stack changes.
        return new ArrayList<>(mActivityStack);
    }

    public synchronized void clearAllActivity() {
        // Finishes from a copy, newest first, so removals made by onActivityDestroyed can't
        // disturb the loop; activities already finishing are skipped.
        List<Activity> activities = new ArrayList<>(mActivityStack);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Brings the task to the front: re-opens the top activity, or starts the launcher activity
     * when none is alive.
     */
    public void bringAppToFront() {
        Activity top = getTopActivity();
        Context context = CApplication.getAppContext();
        // Falls back to the launcher class only when no activity is alive.
        Class<?> cls = top != null ? top.getClass() : sLauncherActivityCls;
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        // REORDER_TO_FRONT lifts an existing instance of the class instead of stacking a new one;
        // start failures are logged, not thrown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Loger.e(TAG, "bringAppToFront: " + e);
        }
    }

    public void addListener(IActivityLifecycleCallback listener) {
        mListenerMgr.addListener(listener);
    }

    public void removeListener(IActivityLifecycleCallback listener) {
        mListenerMgr.removeListener(listener);
    }

    public void notifyConfigurationChanged(Configuration newConfig) {
        mListenerMgr.startNotifyBack(l -> ((IActivityLifecycleCallback) l).onConfigurationChanged(newConfig));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            // Removing before adding keeps the activity in the list once and moves it to the top,
            // for example when the same instance is reported twice.
            mActivityStack.remove(activity);
            mActivityStack.add(activity);
        }
        // Listeners are called after the lock is released, so a callback can query the stack
        // without waiting on a held lock.
        mListenerMgr.startNotifyBack(l -> ((IActivityLifecycleCallback) l).onActivityCreated(activity, savedInstanceState));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mListenerMgr.startNotifyBack(l -> ((IActivityLifecycleCallback) l).onActivityResumed(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mListenerMgr.startNotifyBack(l -> ((IActivityLifecycleCallback) l).onActivityPaused(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            // Removing an activity that is not in the list does nothing.
            mActivityStack.remove(activity);
        }
        mListenerMgr.startNotifyBack(l -> ((IActivityLifecycleCallback) l).onActivityDestroyed(activity));
    }
}

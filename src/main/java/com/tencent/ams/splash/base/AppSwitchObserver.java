/*
 * Keeps a process-wide registry of listeners for the app moving to the foreground or background,
 * and lets a caller broadcast either change to them. Nothing here detects the change itself, so
 * the two onSwitch methods must be called from elsewhere. Listeners are held only through weak
 * references tied to a reference queue, so registration does not keep a listener alive, and
 * references whose listener was collected are purged on the next register call. isAppOnForeground
 * separately queries ActivityManager for the current state.
 */
package com.tencent.ams.splash.base;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.ams.adcore.utility.SLog;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * App前后台切换检测器
 */

public class AppSwitchObserver {

    @SuppressWarnings("WeakerAccess")
    public interface IFrontBackgroundSwitchListener {
        void onSwitchFront(Context context);

        void onSwitchBackground(Context context);
    }

    /**
     * Receives the weak references whose listener has been garbage collected; it is drained only
     * in register.
     */
    protected static ReferenceQueue<IFrontBackgroundSwitchListener> mListenerReferenceQueue =
            new ReferenceQueue<>();
    /**
     * A concurrent queue, so listeners can be added or removed while a broadcast iterates, without
     * ConcurrentModificationException.
     */
    protected static ConcurrentLinkedQueue<WeakReference<IFrontBackgroundSwitchListener>>
            mWeakListenerArrayList =
            new ConcurrentLinkedQueue<>();

    @SuppressWarnings("WeakerAccess")
    public static void register(IFrontBackgroundSwitchListener l) {
        if (l == null) {
            return;
        }

        // 清理关联不上的弱引用，避免一直累积下去
        Reference<? extends IFrontBackgroundSwitchListener> reference;
        // WeakReference does not override equals, so remove drops exactly the polled reference
        // object.
        while ((reference = mListenerReferenceQueue.poll()) != null) {
            mWeakListenerArrayList.remove(reference);
        }

        for (WeakReference<IFrontBackgroundSwitchListener> listener : mWeakListenerArrayList) {
            IFrontBackgroundSwitchListener lis = listener.get();
            // Comparison is by identity, so two distinct listeners that are equal are both
            // registered.
            if (lis == l) {
                // 如果已经注册过，则不再进行注册
                return;
            }
        }

        WeakReference<IFrontBackgroundSwitchListener> ref = new WeakReference<>(l,
                mListenerReferenceQueue);
        mWeakListenerArrayList.add(ref);
    }

    @SuppressWarnings("unused")
    public static void unregister(IFrontBackgroundSwitchListener l) {
        if (l == null) {
            return;
        }

        for (WeakReference<IFrontBackgroundSwitchListener> ref : mWeakListenerArrayList) {
            IFrontBackgroundSwitchListener lis = ref.get();
            // register never stores the same listener twice, so stopping at the first match leaves
            // no copy behind.
            if (lis == l) {
                mWeakListenerArrayList.remove(ref);
                break;
            }
        }
    }

    public static void onSwitchFront(Context context) {
        for (WeakReference<IFrontBackgroundSwitchListener> listener : mWeakListenerArrayList) {
            IFrontBackgroundSwitchListener lis = listener.get();
            // References whose listener is already collected are skipped here but stay in the list
            // until register drains the queue.
            if (lis != null) {
                lis.onSwitchFront(context);
            }
        }
    }

    public static void onSwitchBackground(Context context) {
        for (WeakReference<IFrontBackgroundSwitchListener> listener : mWeakListenerArrayList) {
            IFrontBackgroundSwitchListener lis = listener.get();
            if (lis != null) {
                lis.onSwitchBackground(context);
            }
        }
    }

    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }

            String packageName = context.getPackageName();
            // The first task is the most recently active one, and its top activity must belong to
            // this package.
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
            if (taskList == null || taskList.size() <= 0
                    || !packageName.equals(taskList.get(0).topActivity.getPackageName())) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            // Only a process named exactly like the package counts, so a process with a suffixed
            // name never makes this true; both this check and the task check must pass.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Throwable t) {
            // Any failure, such as a task with no top activity, is logged and the method answers
            // false.
            SLog.v("AppSwitchObserver", t.getStackTrace().toString());
        }
        return false;
    }
}

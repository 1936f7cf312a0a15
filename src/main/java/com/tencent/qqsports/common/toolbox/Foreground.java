/*
 * Keeps one counter of started-but-not-stopped activities, updated by the lifecycle callbacks, and
 * fires listener notifications only when that counter crosses between 0 and 1. The single instance
 * is reached through getInstance, and isForeground just reads the counter. Listeners are held in a
 * ListenerManager, which is walked with startNotifyBack at the two crossing points. The create,
 * resume, pause, save and destroy callbacks are left empty because the started and stopped
 * callbacks alone decide the state.
 */
package com.tencent.qqsports.common.toolbox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.logger.Loger;

/**
 * Tells whether the app has a started activity and notifies listeners when it goes to the
 * foreground (first activity started) or to the background (last activity stopped).
 * CApplication.onAppCreate registers it for the activity callbacks.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "Foreground";
    private static final Foreground sInstance = new Foreground();

    private final ListenerManager<ForegroundListener> mListenerMgr = new ListenerManager<>();
    /**
     * Started minus stopped activities; for example, A starts (1, foreground fired), B starts (2),
     * A stops (1, nothing), B stops (0, background fired).
     */
    private int mStartedCount;

    private Foreground() {
    }

    public static Foreground getInstance() {
        return sInstance;
    }

    public boolean isForeground() {
        return mStartedCount > 0;
    }

    public void addListener(ForegroundListener listener) {
        if (listener != null) {
            mListenerMgr.addListener(listener);
        }
    }

    /**
     * The listener goes before the others in the list, so it is notified after them.
     */
    public void prependListener(ForegroundListener listener) {
        if (listener != null) {
            mListenerMgr.prependListener(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        mListenerMgr.removeListener(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            Loger.i(TAG, "became foreground");
            mListenerMgr.startNotifyBack(listener -> ((ForegroundListener) listener).onBecameForeground());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives with no counted start, such as
        // for an activity started before this callback was registered, so that the next start
        // still fires foreground.
        if (mStartedCount <= 0) {
            return;
        }
        mStartedCount--;
        if (mStartedCount == 0) {
            Loger.i(TAG, "became background");
            mListenerMgr.startNotifyBack(listener -> ((ForegroundListener) listener).onBecameBackground());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }
}

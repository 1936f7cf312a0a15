package com.tencent.qqsports.common;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Repeating tasks on one shared timer. Each task runs on the main thread, or on a background pool
 * when asked, and is cancelled through the id addTimerTask returns.
 */
public class TimerTaskManager {
    private static final TimerTaskManager sInstance = new TimerTaskManager();

    private final Timer mTimer = new Timer("sports_timer", true);
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TimerTask> mTasks = new ConcurrentHashMap<>();
    private final AtomicLong mNextId = new AtomicLong();

    private TimerTaskManager() {
    }

    public static TimerTaskManager getInstance() {
        return sInstance;
    }

    public String addTimerTask(Runnable runnable, long delay, long period) {
        return addTimerTask(runnable, delay, period, false);
    }

    /**
     * @param runInBackground run on a background pool instead of the main thread
     * @return the id to cancel with, or null when runnable is null or period not positive
     */
    public String addTimerTask(final Runnable runnable, long delay, long period, final boolean runInBackground) {
        if (runnable == null || period <= 0) {
            return null;
        }
        final String id = "timer_" + mNextId.incrementAndGet();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (runInBackground) {
                    SportsExecutorSupplier.forBgTask().execute(runnable);
                } else {
                    mUiHandler.post(() -> {
                        if (mTasks.containsKey(id)) {
                            runnable.run();
                        }
                    });
                }
            }
        };
        mTasks.put(id, task);
        mTimer.schedule(task, Math.max(0, delay), period);
        return id;
    }

    public void cancelTimerTask(String id) {
        if (id == null) {
            return;
        }
        TimerTask task = mTasks.remove(id);
        if (task != null) {
            task.cancel();
            mTimer.purge();
        }
    }
}

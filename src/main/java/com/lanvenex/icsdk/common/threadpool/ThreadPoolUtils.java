package com.lanvenex.icsdk.common.threadpool;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The projection SDK's background work: a shared pool for one-off tasks and one worker thread
 * whose handler runs posted and delayed tasks.
 */
public final class ThreadPoolUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler workHandler;

    private ThreadPoolUtils() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static synchronized Handler getAsyncWorkThreadPublicHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("projection-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public static void schedule(Runnable task, long delayMs) {
        getAsyncWorkThreadPublicHandler().postDelayed(task, delayMs);
    }

    public static void cancel(Runnable task) {
        getAsyncWorkThreadPublicHandler().removeCallbacks(task);
    }
}

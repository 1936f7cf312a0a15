/*
 * Owns two lazily created thread pools for ad work and a main-thread handler. General tasks such
 * as HTTP jobs go to executor, and material (fodder) tasks go to fodderExecutor. Each pool is
 * built on first use and built again after stop clears it. runOnUIThread and runOnUIThreadDelay
 * post work back to the main looper.
 */
package com.tencent.qqsports.tads.common.http;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqsports.tads.common.AdAppInfoManager;

import java.util.concurrent.ThreadPoolExecutor;

public class AdTaskMgr {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final int CORE_SIZE = 2;
    private static final int MAX_SIZE = 3;
    private static final int ARRAY_QUEUE_SIZE = 16;
    private static final int ALIVE_TIME = 30;
    /**
     * Created when the class loads; getInstance only returns it.
     */
    private static final AdTaskMgr AD_TASK_MGR = new AdTaskMgr();
    private ThreadPoolExecutor executor;
    /**
     * 用于素材任务的线程池，区别于executor
     */
    private ThreadPoolExecutor fodderExecutor;

    private AdTaskMgr() {
    }

    public static synchronized AdTaskMgr getInstance() {
        return AD_TASK_MGR;
    }

    /**
     * Null runnables are ignored; otherwise the pool is created if needed before execute.
     */
    public void addTask(Runnable runnable) {
        if (runnable != null) {
            prepareTaskExecutor();
            if (executor != null) {
                executor.execute(runnable);
            }
        }
    }

    public void addFodderTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        prepareFodderExecutor();
        if (fodderExecutor != null) {
            fodderExecutor.execute(runnable);
        }
    }

    /**
     * Only tasks still waiting in the queue can be removed. Returns false when the pool has not
     * been created.
     */
    public boolean removeFodderTask(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        if (fodderExecutor != null) {
            return fodderExecutor.remove(runnable);
        }
        return false;
    }

    /**
     * Free core slots estimated from running threads. With 1 active it gives 1, with no pool it
     * gives CORE_SIZE, and with 3 active it gives -1.
     */
    public int getAvailActiveCountOfFodExec() {
        return fodderExecutor != null ? (CORE_SIZE - fodderExecutor.getActiveCount()) : CORE_SIZE;
    }

    private void prepareFodderExecutor() {
        // Double-checked creation under the class lock, so concurrent first calls build one pool
        // and later calls skip the lock.
        if (fodderExecutor == null || fodderExecutor.isTerminated()) {
            synchronized (AdTaskMgr.class) {
                if (fodderExecutor == null) {
                    fodderExecutor = AdAppInfoManager.getInstance()
                            .createThreadPoolExecutor(CORE_SIZE, MAX_SIZE, ARRAY_QUEUE_SIZE, ALIVE_TIME,
                                    "ad_fodderExecutor", 10);
                    // Lets idle core threads exit after the keep-alive time, so an unused pool
                    // holds no threads.
                    fodderExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
    }

    private void prepareTaskExecutor() {
        if (executor == null || executor.isTerminated()) {
            synchronized (AdTaskMgr.class) {
                if (executor == null) {
                    // Same core and maximum sizes as the fodder pool, but passes 64 where the
                    // fodder pool passes ARRAY_QUEUE_SIZE.
                    executor = AdAppInfoManager.getInstance()
                            .createThreadPoolExecutor(CORE_SIZE, MAX_SIZE, 64, ALIVE_TIME,
                                    "ad_prepareTaskExecutor", 0);
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. The fields are then set to null
     * so the next add builds a fresh pool.
     */
    public void stop() {
        if (fodderExecutor != null) {
            fodderExecutor.shutdownNow();
            fodderExecutor = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        if (runnable != null) {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runOnUIThreadDelay(Runnable runnable, long delay) {
        if (runnable != null) {
            UI_HANDLER.postDelayed(runnable, delay);
        }
    }

}

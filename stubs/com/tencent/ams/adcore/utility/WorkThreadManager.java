// Stand-in for the ad SDK's thread pools (com.tencent.ams.adcore.utility.WorkThreadManager), which no registry serves.
package com.tencent.ams.adcore.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class WorkThreadManager {
    private static final WorkThreadManager INSTANCE = new WorkThreadManager();

    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private ExecutorService immediateThreadPool = Executors.newCachedThreadPool();
    private ExecutorService backgroundThreadPool = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);

    public static WorkThreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    public synchronized ExecutorService getImmediateThreadPool() {
        return immediateThreadPool;
    }

    public synchronized ExecutorService getBackgroundThreadPool() {
        return backgroundThreadPool;
    }

    public ScheduledExecutorService getScheduledThreadPool() {
        return scheduledThreadPool;
    }

    public synchronized void setHighPriorityExecutor(ExecutorService executor) {
        if (executor != null) {
            immediateThreadPool = executor;
        }
    }

    public synchronized void setLowPriorityExecutor(ExecutorService executor) {
        if (executor != null) {
            backgroundThreadPool = executor;
        }
    }

    public synchronized void shutdown() {
        cachedThreadPool.shutdown();
        cachedThreadPool = Executors.newCachedThreadPool();
    }

    /** A task that carries a priority; higher runs first where a pool orders by it. */
    public abstract static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        protected int priority;

        @Override
        public int compareTo(PriorityRunnable other) {
            return Integer.compare(other.priority, priority);
        }
    }
}

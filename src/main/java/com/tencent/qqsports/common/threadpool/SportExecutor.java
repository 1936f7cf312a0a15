package com.tencent.qqsports.common.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool whose threads are named after the pool ("name-1", "name-2", ...) and, while they
 * run a NameRunnable, after that runnable.
 */
public class SportExecutor extends ThreadPoolExecutor {
    /** rejectPolicy value: a task that does not fit is refused (the rejected-execution handler). */
    public static final int REJECT_ABORT = 0;
    /** rejectPolicy value: a task that does not fit pushes out the oldest queued one. */
    public static final int REJECT_DISCARD_OLDEST = 1;

    private final String mName;

    private SportExecutor(String name, int corePoolSize, int maxPoolSize, long keepAliveSeconds,
                          BlockingQueue<Runnable> queue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, threadFactory);
        mName = name;
    }

    public static SportExecutor createExecutor(String name, int corePoolSize, int maxPoolSize, long keepAliveSeconds,
                                               int queueSize, boolean allowCoreThreadTimeOut) {
        return createExecutor(name, corePoolSize, maxPoolSize, keepAliveSeconds, Thread.NORM_PRIORITY,
                queueSize, REJECT_ABORT, allowCoreThreadTimeOut, false);
    }

    /**
     * @param threadPriority java thread priority of the pool's threads
     * @param queueSize      capacity of the waiting queue; once it is full the pool grows up to
     *                       maxPoolSize
     * @param rejectPolicy   REJECT_ABORT or REJECT_DISCARD_OLDEST
     * @param lifo           run the most recently queued task first
     */
    public static SportExecutor createExecutor(final String name, int corePoolSize, int maxPoolSize, long keepAliveSeconds,
                                               final int threadPriority, int queueSize, int rejectPolicy,
                                               boolean allowCoreThreadTimeOut, boolean lifo) {
        final int capacity = Math.max(1, queueSize);
        BlockingQueue<Runnable> queue = lifo ? new LinkedBlockingDeque<Runnable>(capacity) {
            @Override
            public boolean offer(Runnable runnable) {
                return offerFirst(runnable);
            }
        } : new LinkedBlockingQueue<>(capacity);
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority)));
            thread.setDaemon(true);
            return thread;
        };
        SportExecutor executor = new SportExecutor(name, corePoolSize, Math.max(corePoolSize, maxPoolSize),
                keepAliveSeconds, queue, factory);
        if (keepAliveSeconds > 0) {
            executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        }
        if (rejectPolicy == REJECT_DISCARD_OLDEST) {
            executor.setRejectedExecutionHandler(new DiscardOldestPolicy());
        }
        return executor;
    }

    public String getName() {
        return mName;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof NameRunnable) {
            t.setName(mName + "-" + ((NameRunnable) r).getName());
        }
        super.beforeExecute(t, r);
    }
}

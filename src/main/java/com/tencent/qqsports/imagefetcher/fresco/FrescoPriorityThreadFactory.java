/*
 * Builds threads that set their own Android priority before running the task, since
 * Process.setThreadPriority acts on the calling thread. A failure there is printed and the task
 * still runs.
 */
package com.tencent.qqsports.imagefetcher.fresco;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FrescoPriorityThreadFactory implements ThreadFactory {
    private final int mThreadPriority;
    private AtomicInteger threadIndex = new AtomicInteger(0);

    FrescoPriorityThreadFactory(int nThreadPriority) {
        mThreadPriority = nThreadPriority;
    }

    @Override
    public Thread newThread(final Runnable pRunnable) {
        final Runnable r = () -> {
            try {
                android.os.Process.setThreadPriority(mThreadPriority);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            pRunnable.run();
        };

        // Names run FrescoPool#0, #1 and so on for each factory, and the atomic counter keeps them
        // distinct under concurrent calls.
        return new Thread(r, "FrescoPool#" + threadIndex.getAndIncrement());
    }
}

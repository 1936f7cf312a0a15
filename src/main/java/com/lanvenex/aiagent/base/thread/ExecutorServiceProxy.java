/*
 * Decorates an ExecutorService by passing every lifecycle, submit and invoke call straight to
 * delegate. Only execute adds behaviour: it logs each hand-off under tag. When
 * DebugConfig.debugEnabled is set, it also wraps the task so that its run time is measured and
 * logged. Both fields are package-private and have no constructor, so a caller in this package
 * must set them before any call.
 */
package com.lanvenex.aiagent.base.thread;

import android.os.SystemClock;

import com.lanvenex.aiagent.base.log.ALog;
import com.lanvenex.aiagent.base.utils.DebugConfig;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ExecutorServiceProxy implements ExecutorService {
    /**
     * Receives every call. A null value makes every method throw a NullPointerException.
     */
    ExecutorService delegate;
    /**
     * Appears in square brackets in each log line to tell pools apart.
     */
    String tag;

    @Override
    public void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }

    /**
     * The submit and invoke methods call the delegate directly rather than going through execute,
     * so their tasks are never timed or logged here.
     */
    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return this.delegate.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return this.delegate.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return this.delegate.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return this.delegate.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public void execute(final Runnable command) {
        Runnable target = command;
        // The flag is read when the task is queued, so changing it later does not affect tasks
        // already queued.
        if (DebugConfig.debugEnabled) {
            target = new Runnable() {
                @Override
                public void run() {
                    // elapsedRealtime is monotonic, so changes to the wall clock cannot skew the
                    // result. For example, a start at 1000 and a finish at 1250 logs 250.
                    long startPoint = SystemClock.elapsedRealtime();
                    // If the command throws, the timing log is skipped and the exception reaches
                    // the delegate's worker thread.
                    command.run();
                    ALog.info("ThreadPool", "[" + tag + "] a Runnable executed, take millis: "
                            + (SystemClock.elapsedRealtime() - startPoint));
                }
            };
        }

        this.delegate.execute(target);
        // This log is written after the hand-off, so on a busy pool it can appear after the task's
        // own timing line.
        ALog.info("ThreadPool", "[" + tag + "] execute a Runnable");
    }

}

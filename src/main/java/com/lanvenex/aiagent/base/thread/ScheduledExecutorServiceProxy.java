/*
 * Adds the scheduling methods to ExecutorServiceProxy and sends them to a separate
 * scheduledDelegate. The inherited methods still use delegate, so both fields must be set, usually
 * to the same service. Each Runnable-based method wraps its command for timing when
 * DebugConfig.debugEnabled is set. Each method logs before handing the task to the scheduler.
 */
package com.lanvenex.aiagent.base.thread;

import android.os.SystemClock;

import com.lanvenex.aiagent.base.log.ALog;
import com.lanvenex.aiagent.base.utils.DebugConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class ScheduledExecutorServiceProxy extends ExecutorServiceProxy implements ScheduledExecutorService {
    /**
     * Used only by the four scheduling methods in this class. A null value makes each of them
     * throw.
     */
    ScheduledExecutorService scheduledDelegate;

    @Override
    public ScheduledFuture<?> schedule(final Runnable command, long delay, TimeUnit unit) {
        Runnable target = command;
        // For a one-shot schedule, the wrapper measures only the run itself, so the delay before
        // it starts is not included.
        if (DebugConfig.debugEnabled) {
            target = new Runnable() {
                @Override
                public void run() {
                    long startPoint = SystemClock.elapsedRealtime();
                    command.run();
                    ALog.info("ThreadPool", "[" + tag + "] a Runnable schedule, take millis: "
                            + (SystemClock.elapsedRealtime() - startPoint));
                }
            };
        }
        // Unlike execute in the parent class, this logs before scheduling. A log line still
        // appears if the scheduler then rejects the task.
        ALog.info("ThreadPool", "[" + tag + "] schedule a Runnable");
        return scheduledDelegate.schedule(target, delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        ALog.info("ThreadPool", "[" + tag + "] schedule a Runnable");
        return scheduledDelegate.schedule(callable, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable command, long initialDelay, long period, TimeUnit unit) {
        Runnable target = command;
        // The same wrapper runs on every period, so one timing line is logged for each execution.
        if (DebugConfig.debugEnabled) {
            target = new Runnable() {
                @Override
                public void run() {
                    long startPoint = SystemClock.elapsedRealtime();
                    // Under the ScheduledExecutorService contract, a throw here cancels all later
                    // runs of this periodic task and skips its timing log.
                    command.run();
                    ALog.info("ThreadPool", "[" + tag + "] a Runnable schedule, take millis: "
                            + (SystemClock.elapsedRealtime() - startPoint));
                }
            };
        }
        ALog.info("ThreadPool", "[" + tag + "] schedule a Runnable");
        return scheduledDelegate.scheduleAtFixedRate(target, initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable command, long initialDelay, long delay, TimeUnit unit) {
        Runnable target = command;
        // With a fixed delay, the next run starts only after this wrapper returns, so the logged
        // time adds to the gap between runs.
        if (DebugConfig.debugEnabled) {
            target = new Runnable() {
                @Override
                public void run() {
                    long startPoint = SystemClock.elapsedRealtime();
                    command.run();
                    ALog.info("ThreadPool", "[" + tag + "] a Runnable schedule, take millis: "
                            + (SystemClock.elapsedRealtime() - startPoint));
                }
            };
        }
        ALog.info("ThreadPool", "[" + tag + "] schedule a Runnable");
        return scheduledDelegate.scheduleWithFixedDelay(target, initialDelay, delay, unit);
    }


}

/*
 * Timer that keeps a tag and a printer and records its start from SystemClock.elapsedRealtime,
 * which keeps counting through deep sleep. The constructor starts it and restartTimer resets it.
 */
package com.lanvenex.aiagent.base.utils;

import android.os.SystemClock;

/**
 * 计时器
 *
 */
public class ExecuteTimer {

    private LogPrinter logPrinter;
    private long startTime;
    private String tag;

    public ExecuteTimer(String tag, LogPrinter logPrinter) {
        this.tag = tag;
        this.logPrinter = logPrinter;
        restartTimer();
    }

    /**
     * 记录并返回当前时间
     */
    public long restartTimer() {
        final long now = SystemClock.elapsedRealtime();
        startTime = now;
        return now;
    }

    public interface LogPrinter {
    }
}

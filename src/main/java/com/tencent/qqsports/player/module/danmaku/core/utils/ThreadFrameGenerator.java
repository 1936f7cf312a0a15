/*
 * Generates frames on a background executor thread: start submits one polling UpdateRunnable that
 * calls notifyFrame roughly every 16 ms until that runnable is quit. The methods that change the
 * runnable field are synchronized on this object.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import android.os.SystemClock;

import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 绘制线程进行绘制
 */
public class ThreadFrameGenerator extends AbsFrameGenerator {

    private UpdateRunnable mUpdateRunnable;

    private static final AtomicInteger RUNNABLE_SEQ = new AtomicInteger();

    private static final String THREAD_NAME = "danmaku_update_runnable";

    @Override
    public synchronized void start() {
        // Repeated start calls do nothing while a runnable exists.
        if (mUpdateRunnable != null) {
            //已经启动则直接返回
            return;
        }
        mUpdateRunnable = new UpdateRunnable((THREAD_NAME + "_" + RUNNABLE_SEQ.incrementAndGet())) {
            @Override
            public void run() {
                if (mUpdateRunnable != null && !mUpdateRunnable.isQuited()) {
                    long start = SystemClock.uptimeMillis();
                    // isQuited here resolves to this runnable's own flag, so calling quit on it
                    // ends the loop.
                    while (!isQuited()) {
                        // Sleeps 1 ms while less than about 15.67 ms (16.67 minus 1) has passed
                        // since the last frame; at 15 ms it sleeps, and at 16 ms it fires and
                        // resets start.
                        long innerStart = SystemClock.uptimeMillis();
                        //根据1s的帧率算出approx 17的刷新时间 进行
                        if (1000 / 60f - (SystemClock.uptimeMillis() - start) > 1) {
                            SystemClock.sleep(1);
                            continue;
                        }
                        start = innerStart;
                        notifyFrame();

                    }
                }
                synchronized (ThreadFrameGenerator.this) {
                    // Clears the field only if no newer runnable has replaced this one after a
                    // quit and a restart.
                    if (mUpdateRunnable == this) {
                        mUpdateRunnable = null;
                    }
                }
            }
        };
        SportsExecutorSupplier.forDanmakuExecutor().execute(mUpdateRunnable);
    }

    /**
     * quit
     */
    @Override
    public synchronized void quit() {
        if (mUpdateRunnable != null) {

            mUpdateRunnable.quit();
        }
        mUpdateRunnable = null;
    }

    @Override
    public boolean isQuited() {
        UpdateRunnable updateRunnable = mUpdateRunnable;
        return updateRunnable == null || updateRunnable.isQuited();
    }

    @Override
    public boolean drawInCallback() {
        return true;
    }

    @Override
    public void removeCallbacks() {
        return;
    }
}

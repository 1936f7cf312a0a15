/*
 * Provides one process-wide executor for background Runnables, created lazily by the first addTask
 * and torn down by stop. addTask skips null tasks, makes sure the pool exists, then submits; any
 * rejection is logged instead of thrown. Because stop clears the field, the next addTask builds a
 * fresh pool.
 */
package com.tencent.montage.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class MtThreadPool {

    //核心线程数不超过3个
    private static final int CORE_SIZE = 3;

    //最多允许5个跑在线程上
    private static final int MAX_SIZE = 5;

    //空闲线程存活30秒
    private static final int ALIVE_TIME = 30;

    /**
     * Created by prepareTaskExecutor under the class lock and set back to null by stop.
     */
    private ThreadPoolExecutor executor;

    private MtThreadPool() {

    }
    private static class SingletonHolder {
        private static final MtThreadPool instance = new MtThreadPool();
    }

    public static MtThreadPool getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 添加任务
     * @param runnable
     */
    public void addTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        prepareTaskExecutor();
        try {
            if (executor != null) {
                executor.execute(runnable);
            }
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
    }

    /**
     * 初始化线程池
     */
    private void prepareTaskExecutor() {
        try {
            if (executor == null || executor.isTerminated()) {
                synchronized (MtThreadPool.class) {
                    if (executor == null) {
                        // The queue is unbounded, so tasks beyond the three core threads wait in
                        // it rather than starting extra threads. allowCoreThreadTimeOut lets even
                        // core threads exit after 30 idle seconds.
                        executor = new ThreadPoolExecutor(CORE_SIZE, MAX_SIZE,
                                ALIVE_TIME, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<Runnable>());
                        executor.allowCoreThreadTimeOut(true);
                    }
                }
            }
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
    }

    public void stop() {
        if(executor != null) {
            executor.shutdownNow();
            executor = null;
        }

    }
}

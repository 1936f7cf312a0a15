/*
 * Sets up logging in two steps. The xlog backend is configured off the calling thread, and once
 * that returns, Loger is switched out of debug mode and pointed at XLogImpl.
 */
package com.tencent.qqsports.anchor.initconfig;

import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.logger.XLogImpl;

public class LogerConfig {

    private static final String TAG = "LogerConfig";
    private static final String SPORTS_LOG_UPLOAD_BUSID = "sports";
    private static final String XLOG_MMAP_DIR = "xlog";
    private static final String XLOG_CACHE_DIR = "xlog";
    private static final String FILE_PREFIX = "qqsports_anchor";

    public static void init() {
        AsyncOperationUtil.asyncOperation(() -> {
            initXlog();
            return null;
        }, (args) -> initLoger());
    }

    private static void initXlog() {
        // Catching Throwable keeps errors as well as exceptions from escaping the background task;
        // a failure only prints its stack trace.
        try {
            XLogImpl.initConfig(true, false,
                    FileManager.getFilesFolder(XLOG_MMAP_DIR),
                    CacheManager.getCacheFolder(XLOG_CACHE_DIR),
                    FILE_PREFIX,
                    null);
            XLogImpl.setLogLevel(2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void initLoger() {
        // Debug output is turned off, so the log line below reports isDebug: false.
        Loger.setDebug(false);
        Loger.setLogImpl(XLogImpl.getInstance());
        Loger.i(TAG, "Loger init success, isDebug: " + Loger.isDebug());
    }
}

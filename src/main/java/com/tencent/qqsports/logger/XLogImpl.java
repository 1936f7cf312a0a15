/*
 * ILogerImpl back end built on the xlog library. initConfig opens xlog, configures retention and
 * file size, and tells LogFileMgr where the files are. The singleton's instance methods forward
 * each level, flush and close to xlog's Log.
 */
package com.tencent.qqsports.logger;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;

public class XLogImpl implements ILogerImpl {
    private static final String TAG = "XLogImpl";
    /**
     * In seconds: 4 * 24 * 3600 = 345600, handed to setMaxAliveTime.
     */
    private static final long MAX_LOG_FILE_DURATION = 4 * 24 * 3600L; // max alive time of a log file: 4 days
    /**
     * 4 * 1024 * 1024 = 4194304 bytes.
     */
    private static final long MAX_LOG_SINGLE_FILE_SIZE = 4 * 1024 * 1024L; // max single log file size will be 4M

    public static void initConfig(boolean isDebug, boolean isCommLoopThread, String cacheRoomPath,
                                  String logFileRoomPath, String logCachePrefix, String pubKey) {
        // Returns early once an Xlog is installed, so later calls cannot change paths, prefix or
        // key.
        if (Log.getImpl() instanceof Xlog) {
            return;
        }
        // LogFileMgr receives the prefix as passed in, before getProcessSuffix rewrites it for
        // Xlog.open; its file pattern allows any text after the prefix.
        LogFileMgr.setLogDir(logFileRoomPath);
        LogFileMgr.setFilePrefix(logCachePrefix);
        logCachePrefix = CommonUtil.getProcessSuffix(logCachePrefix);
        Xlog.open(isDebug, Xlog.LEVEL_ALL, Xlog.AppednerModeAsync, cacheRoomPath, logFileRoomPath,
                logCachePrefix, pubKey != null ? pubKey : "");
        // setup max keep file duration
        Xlog.setMaxAliveTime(MAX_LOG_FILE_DURATION);

        if (isDebug) {
            // only debug will have max file size and console output
            Xlog.setMaxFileSize(MAX_LOG_SINGLE_FILE_SIZE);
            Xlog.setConsoleLogOpen(isCommLoopThread);
        }

        // Installing the Xlog implementation comes after configuration, and is what the guard
        // above checks on later calls.
        Log.setLogImp(new Xlog());
        Log.i(TAG, "xlog init, logpath: " + logFileRoomPath + ", git version: " + SystemUtil.getGitRevision()
                + ", filePrefix: " + logCachePrefix + ", mmapfile: " + cacheRoomPath);
    }

    public static void setLogLevel(int level) {
        Xlog.setLogLevel(level);
    }

    public static void setOpenConsole(boolean flag) {
        Xlog.setConsoleLogOpen(flag);
    }

    public static void setMaxFileSize(long maxfilesize) {
        Xlog.setMaxFileSize(maxfilesize);
    }

    private XLogImpl() {

    }

    private static class InstanceHolder {
        private static final XLogImpl instance = new XLogImpl();
    }

    public static XLogImpl getInstance() {
        return XLogImpl.InstanceHolder.instance;
    }

    @Override
    public void flush(boolean isSync) {
        Log.appenderFlush(isSync);
    }

    @Override
    public void close() {
        Log.appenderClose();
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        // wtf maps to xlog's f level.
        Log.f(tag, msg);
    }

}

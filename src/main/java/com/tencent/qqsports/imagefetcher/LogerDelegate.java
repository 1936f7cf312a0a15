/*
 * Adapts Fresco's LoggingDelegate to the app's Loger, so library log calls land in the app log;
 * each level method forwards tag, message and throwable unchanged.
 */
package com.tencent.qqsports.imagefetcher;

import com.facebook.common.logging.LoggingDelegate;
import com.tencent.qqsports.logger.Loger;

public class LogerDelegate implements LoggingDelegate {
    /**
     * Defaults to 0, so isLoggable accepts every level of 0 or more until Fresco sets a minimum.
     */
    private int mLogLevel;

    @Override
    public void setMinimumLoggingLevel(int level) {
        mLogLevel = level;
    }

    @Override
    public int getMinimumLoggingLevel() {
        return mLogLevel;
    }

    @Override
    public boolean isLoggable(int level) {
        // Only log() consults this check; the per-level methods forward without it.
        return  level >= mLogLevel;
    }

    @Override
    public void v(String tag, String msg) {
        Loger.v(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        Loger.v(tag, msg, tr);
    }

    @Override
    public void d(String tag, String msg) {
        Loger.d(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        Loger.d(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        Loger.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        Loger.i(tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg) {
        Loger.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Loger.w(tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg) {
        Loger.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Loger.e(tag, msg, tr);
    }

    @Override
    public void wtf(String tag, String msg) {
        Loger.wtf(tag, msg);
    }

    @Override
    public void wtf(String tag, String msg, Throwable tr) {
        Loger.wtf(tag, msg, tr);
    }

    @Override
    public void log(int level, String tag, String msg) {
        // Whatever level is passed, an accepted message is written at info. For example, level 6
        // with the minimum at 2 goes to Loger.i.
        if (isLoggable(level)) {
            Loger.i(tag, msg);
        }
    }
}

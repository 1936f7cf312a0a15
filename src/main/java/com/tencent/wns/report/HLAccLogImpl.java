/*
 * Forwards every log call of the reporting layer to WnsLogUtils at the same level and always
 * returns 0, whatever was logged.
 */
package com.tencent.wns.report;

import com.tencent.wns.log.WnsLogUtils;

/**
 * <p>将SDK的日志输出到WnsLogUtils</p>
 */
public class HLAccLogImpl implements IHLAccLog {

    @Override
    public int v(String tag, String msg) {
        WnsLogUtils.v(tag, msg);
        return 0;
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        WnsLogUtils.v(tag, msg, tr);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        WnsLogUtils.d(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        WnsLogUtils.d(tag, msg, tr);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        WnsLogUtils.i(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        WnsLogUtils.i(tag, msg, tr);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        WnsLogUtils.w(tag, msg);
        return 0;
    }

    /**
     * Logs the throwable with an empty message, since this overload has none.
     */
    @Override
    public int w(String tag, Throwable tr) {
        WnsLogUtils.w(tag, "", tr);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        WnsLogUtils.w(tag, "", tr);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        WnsLogUtils.e(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        WnsLogUtils.e(tag, msg, tr);
        return 0;
    }

}

/*
 * Pluggable log sink with debug, info and error levels, each taking a tag and a message.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

public interface ILogPrinter {
    void d(String tag, String msg);
    void i(String tag, String msg);
    void e(String tag, String msg);
}

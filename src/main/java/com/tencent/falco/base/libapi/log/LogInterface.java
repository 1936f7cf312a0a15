/*
 * Logging service contract: five levels that take a tag, a message and optional format arguments,
 * overloads that print exceptions, and init, which hands in an adapter whose getLog names the log
 * to write to.
 */
package com.tencent.falco.base.libapi.log;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface LogInterface extends ServiceBaseInterface {
    void v(String tag, String msg, Object... objects);

    void d(String tag, String msg, Object... objects);

    void i(String tag, String msg, Object... objects);

    void w(String tag, String msg, Object... objects);

    void e(String tag, String msg, Object... objects);

    void printStackTrace(Throwable throwable);

    void printException(Throwable throwable);

    void printException(String msg, Throwable throwable);

    /**
     * LogComponent routes the shorter exception overloads here, passing empty strings for the
     * missing message and upload tag.
     */
    void printException(String msg, Throwable throwable, String msgUploadTag);

    void init(LogAdapter logAdapter);

    interface LogAdapter {
        LogInterface getLog();
    }
}

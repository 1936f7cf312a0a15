/*
 * Logging contract: info and debug calls taking a message, one or two arguments, or a throwable,
 * plus an enabled check.
 */
package com.lanvenex.java_websocket.logger;

public interface Logger {

    boolean isEnabled();
    void info(String msg);
    void info(String format, Object arg);
    void info(String format, Object arg1, Object arg2);
    void info(String msg, Throwable throwable);

    void debug(String msg);
    void debug(String format, Object arg1, Object arg2);
    void debug(String msg, Throwable throwable);

}

/*
 * Supplies one shared WeCameraLogger.ILog that sends camera log calls to WLogger. Each level
 * method formats the message with String.format, logs it, then logs the throwable's stack trace
 * under the same tag, which gives two WLogger calls per event.
 */
package com.webank.facelight.log;

import android.util.Log;

import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.normal.tools.WLogger;

public class LogHolder {
    /**
     * Public, static and not final, so other code can replace this logger at run time.
     */
    public static WeCameraLogger.ILog logger = new WeCameraLogger.ILog() {
        @Override
        public void a(String log, Throwable e, String format, Object... args) {
            // String.format throws if the format and args do not match, and the stack trace is
            // then not logged.
            WLogger.b(log, String.format(format, args));
            WLogger.b(log, Log.getStackTraceString(e));
        }

        @Override
        public void b(String log, Throwable e, String format, Object... args) {
            WLogger.c(log, String.format(format, args));
            WLogger.c(log, Log.getStackTraceString(e));
        }

        @Override
        public void c(String log, Throwable e, String format, Object... args) {
            WLogger.a(log, String.format(format, args));
            WLogger.a(log, Log.getStackTraceString(e));
        }

        @Override
        public void d(String log, Throwable e, String format, Object... args) {
            WLogger.d(log, String.format(format, args));
            WLogger.d(log, Log.getStackTraceString(e));
        }

        @Override
        public void e(String log, Throwable e, String format, Object... args) {
            WLogger.e(log, String.format(format, args));
            WLogger.e(log, Log.getStackTraceString(e));
        }
    };
}

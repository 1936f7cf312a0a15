// Stand-in for the native log library's front (com.tencent.mars.xlog.Log): hands each line to the
// installed LogImp, or drops it when none is installed.
package com.tencent.mars.xlog;

/**
 * Drops every line while no LogImp is installed, whereas the mars library's Log starts out with a
 * built-in default that writes to Android's logcat.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static volatile LogImp sImpl;

    public static void setLogImp(LogImp impl) {
        sImpl = impl;
    }

    public static LogImp getImpl() {
        return sImpl;
    }

    private static void log(int level, String tag, String msg) {
        LogImp impl = sImpl;
        if (impl != null) {
            impl.log(level, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    public static void f(String tag, String msg) {
        log(LEVEL_FATAL, tag, msg);
    }

    public static void appenderFlush(boolean isSync) {
        LogImp impl = sImpl;
        if (impl != null) {
            impl.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        LogImp impl = sImpl;
        if (impl != null) {
            impl.appenderClose();
        }
    }
}

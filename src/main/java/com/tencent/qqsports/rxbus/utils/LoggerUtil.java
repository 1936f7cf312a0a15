/*
 * Static front for logging that forwards each level to the ILogger installed through setsLogger;
 * until one is installed, or after null is set, every call does nothing.
 */
package com.tencent.qqsports.rxbus.utils;

/**
 * 输出log
 */
public final class LoggerUtil {

    /**
     * One sink shared by every caller of this class; replacing it affects all later calls, and
     * null turns output off.
     */
    private static ILogger sLogger;

    public static void setsLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        if(null != sLogger){
            sLogger.v(tag,msg);
        }
    }

    public static void d(String tag, String msg) {
        if(null != sLogger){
            sLogger.d(tag,msg);
        }
    }

    public static void i(String tag, String msg) {
        if(null != sLogger){
            sLogger.i(tag,msg);
        }
    }

    public static void w(String tag, String msg) {
        if(null != sLogger){
            sLogger.w(tag,msg);
        }
    }

    public static void e(String tag, String msg) {
        if(null != sLogger){
            sLogger.e(tag,msg);
        }
    }

    private LoggerUtil() { }
}

/*
 * Static logging facade: each level call goes to the installed ILogerImpl when one is set.
 * Otherwise, and only while debug is on, it goes to android.util.Log, with an optional copy on
 * standard output or error. Throwable overloads turn the exception into text first, and
 * iWrapperLog splits long messages into several info lines. The settings are plain static fields
 * with no synchronization.
 */
package com.tencent.qqsports.logger;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqsports.common.util.DateUtil;

/**
 * Used for consistent Logging API and optional implementation for overriding the default Log Impl
 */
public class Loger {

    private static ILogerImpl logImpl;
    /**
     * Consulted only when no ILogerImpl is installed; it does not filter messages sent to the back
     * end.
     */
    private static boolean isDebug;
    /**
     * Enables the extra System.out or System.err copy on the fallback path; verbose messages never
     * get one.
     */
    private static boolean isStdOut;
    private static final int MAX_LINE_SIZE = 1024;  // max length of one line written by iWrapperLog
    /**
     * How far back from a chunk's limit iWrapperLog looks for a newline to split on.
     */
    private static final int SEARCH_NEWLINE_SIZE = 64;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setIsStdOut(boolean isStdOut) {
        Loger.isStdOut = isStdOut;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setLogImpl(ILogerImpl logImpl) {
        Loger.logImpl = logImpl;
    }

    public static void flush(boolean isSync) {
        if (logImpl != null) {
            logImpl.flush(isSync);
        }
    }

    public static void destroy() {
        if (logImpl != null) {
            logImpl.close();
        }
    }

    private static void println(String tag, String msg) {
        if (isStdOut) {
            // Standard-output lines get a timestamp; eprintln's standard-error lines do not.
            System.out.println(getLogMsg(tag, msg, true));
        }
    }

    private static void eprintln(String tag, String msg) {
        if (isStdOut) {
            System.err.println(getLogMsg(tag, msg));
        }
    }

    public static void v(String tag, String msg) {
        if (logImpl != null) {
            logImpl.v(tag, msg);
        } else if (isDebug()) {
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * Only the exception's message is logged, not its stack trace; a null throwable logs an empty
     * string.
     */
    public static void v(String tag, Throwable ex) {
        v(tag, ex != null ? ex.getMessage() : "");
    }

    public static void v(String tag, String msg, Throwable ex) {
        v(tag, msg);
        v(tag, ex);
    }

    public static void d(String tag, String msg) {
        if (logImpl != null) {
            logImpl.d(tag, msg);
        } else if (isDebug()) {
            println(tag, msg);
            android.util.Log.d(tag, msg);
        }
    }

    public static void d(String tag, Throwable ex) {
        d(tag, ex != null ? ex.getMessage() : "");
    }

    public static void d(String tag, String msg, Throwable ex) {
        d(tag, msg);
        d(tag, ex);
    }

    public static void i(String tag, String msg) {
        if (logImpl != null) {
            logImpl.i(tag, msg);
        } else if (isDebug()) {
            println(tag, msg);
            android.util.Log.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable ex) {
        i(tag, ex != null ? ex.getMessage() : "");
    }

    public static void i(String tag, String msg, Throwable ex) {
        i(tag, msg);
        i(tag, ex);
    }

    public static void w(String tag, String msg) {
        if (logImpl != null) {
            logImpl.w(tag, msg);
        } else if (isDebug()) {
            eprintln(tag, msg);
            android.util.Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable ex) {
        w(tag, ex != null ? ex.getMessage() : "");
    }

    public static void w(String tag, String msg, Throwable ex) {
        w(tag, msg);
        w(tag, ex);
    }

    public static void e(String tag, String msg) {
        if (logImpl != null) {
            logImpl.e(tag, msg);
        } else if (isDebug()) {
            eprintln(tag, msg);
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * The error and wtf levels log the full stack trace from Log.getStackTraceString instead of
     * just the message.
     */
    public static void e(String tag, Throwable ex) {
        e(tag, android.util.Log.getStackTraceString(ex));
    }

    public static void e(String tag, String msg, Throwable ex) {
        e(tag, msg);
        e(tag, android.util.Log.getStackTraceString(ex));
    }

    public static void wtf(String tag, String msg) {
        if (logImpl != null) {
            logImpl.wtf(tag, msg);
        } else if (isDebug()) {
            eprintln(tag, msg);
            android.util.Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, Throwable ex) {
        wtf(tag, android.util.Log.getStackTraceString(ex));
    }

    public static void wtf(String tag, String msg, Throwable ex) {
        wtf(tag, msg);
        wtf(tag, android.util.Log.getStackTraceString(ex));
    }

    private static String getLogMsg(final String tag, final String msg) {
        return getLogMsg(tag, msg, false);
    }

    private static String getLogMsg(final String tag, final String msg, boolean needTimeStamp) {
        StringBuilder sbstr = new StringBuilder();
        // A failure formatting the timestamp is printed, and the line goes out without it.
        if (needTimeStamp) {
            try {
                sbstr.append(DateUtil.convertTime(System.currentTimeMillis(), "MM/dd HH:mm:ss SSS"));
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        // Output looks like "[TAG] msg"; an empty tag is left out and a null message adds nothing.
        if (!TextUtils.isEmpty(tag)) {
            sbstr.append("[").append(tag).append("] ");
        }
        if (msg != null) {
            sbstr.append(msg);
        }
        return sbstr.toString();
    }

    /**
     * Splits msg into info lines of at most MAX_LINE_SIZE characters, ending a chunk just after a
     * newline found within the SEARCH_NEWLINE_SIZE characters before the limit. A 2500-character
     * message with no newlines logs 0-1024, 1024-2048 and 2048-2500. If index 1000 held a newline,
     * the first chunk would be 0-1001 and the next limit 2025. Null or empty input logs nothing.
     */
    public static void iWrapperLog(String tag, String msg) {
        if (msg != null) {
            final int strLen = msg.length();
            int end = Math.min(MAX_LINE_SIZE, strLen);
            for (int start = 0; start < end; ) {
                // The rest fits within the limit, so it is logged whole and the loop ends.
                if (end >= strLen) {
                    i(tag, msg.substring(start));
                    break;
                }
                // 在指定范围内找到换行符位置
                for (int i = end; i > end - SEARCH_NEWLINE_SIZE; i--) {
                    if (msg.charAt(i) == '\n') {
                        end = i + 1;
                        break;
                    }
                }
                i(tag, msg.substring(start, end));
                // The next chunk starts where this one stopped and may again reach MAX_LINE_SIZE
                // characters.
                start = end;
                end = Math.min(end + MAX_LINE_SIZE, msg.length());
            }
        }
    }
}

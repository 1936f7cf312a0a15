/*
 * Static logger that forwards to a pluggable ILogPrinter and prints nothing until a printer is
 * set. Each level is gated by its own public flag. Tags become "prefix#tag", and messages are
 * formatted with Locale.US. An exception thrown by the printer is caught and reported through
 * android.util.Log.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import java.util.Locale;

public class IPCLog {

    private static String TAG_PREFIX = "IPC";
    private static ILogPrinter sPrinter;

    public static void setTagPrefix(String tagPrefix) {
        // A null prefix becomes empty, giving tags like "#IPC".
        IPCLog.TAG_PREFIX = tagPrefix == null?"":tagPrefix;
    }

    public static void setLogPrinter(ILogPrinter printer) {
        sPrinter = printer;
    }

    public static boolean DEBUG_LOG_ENABLE = true;
    public static boolean INFO_LOG_ENABLE = true;
    public static boolean ERROR_LOG_ENABLE = true;

    public static void d(String tag, String format, Object... args) {
        if (DEBUG_LOG_ENABLE && sPrinter != null) {
            try {
                sPrinter.d(formatTag(tag), formatMessage(format, args));
            } catch (Exception e) {
                android.util.Log.e(TAG_PREFIX, "[d]" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (INFO_LOG_ENABLE && sPrinter != null) {
            try {
                sPrinter.i(formatTag(tag), formatMessage(format, args));
            } catch (Exception e) {
                android.util.Log.e(TAG_PREFIX, "[i]" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (ERROR_LOG_ENABLE && sPrinter != null) {
            try {
                sPrinter.e(formatTag(tag), formatMessage(format, args));
            } catch (Exception e) {
                android.util.Log.e(TAG_PREFIX, "[e]" + e.toString());
                e.printStackTrace();
            }
        }

    }

    private static String formatTag(String tag) {
        return TAG_PREFIX + "#" + tag;
    }

    /**
     * A null format yields an empty message. A null args array skips formatting, so '%' stays
     * literal. Varargs calls with no arguments pass an empty array, which still goes through
     * String.format.
     */
    private static String formatMessage(String format, Object... args) {
        if (format == null) {
            return "";
        } else {
            return args == null ? format :
                    String.format(Locale.US, format, args);
        }
    }
}

/*
 * Logs for the WNS client. v, d, i, w and e only pass through to logcat. autoTrace picks a logcat
 * priority from a numeric level and writes the line there. It then appends the same line, with a
 * time prefix, to wns.log in the folder for the current date. File writes are serialized on the
 * class lock, and any failure to create the folder or write the file leaves the line in logcat
 * only.
 */
package com.tencent.wns.log;

import android.util.Log;

import com.tencent.wns.client.WnsClientLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The WNS client's log: each line goes to logcat, and autoTrace lines also to the day's file under
 * WnsClientLog.getLogFilePath(). autoTrace levels: 1 verbose, 2 debug, 4 info, 8 warn, 16 error.
 */
public final class WnsLogUtils {
    private WnsLogUtils() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void autoTrace(int level, String tag, String msg, Throwable tr) {
        int priority;
        // The thresholds use >=, so a level between the named ones rounds down: 12 gives WARN, and
        // 0 or a negative level gives VERBOSE.
        if (level >= 16) {
            priority = Log.ERROR;
        } else if (level >= 8) {
            priority = Log.WARN;
        } else if (level >= 4) {
            priority = Log.INFO;
        } else if (level >= 2) {
            priority = Log.DEBUG;
        } else {
            priority = Log.VERBOSE;
        }
        // The throwable's stack trace follows the message on new lines, in both logcat and the
        // file.
        String line = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(priority, tag, line);
        // One Date serves both the folder name and the line time, so a line is filed under the
        // date it is stamped with.
        Date now = new Date();
        File dir = new File(WnsClientLog.getLogFilePath(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        // The class lock keeps lines from concurrent threads in this process from interleaving in
        // the file.
        synchronized (WnsLogUtils.class) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            // The second argument true opens the file in append mode, so each call adds a line and
            // keeps the rest of the day's log.
            try (FileWriter out = new FileWriter(new File(dir, "wns.log"), true)) {
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + ' ' + tag + ": " + line + '\n');
            } catch (IOException ignored) {
                // The log file is a copy of logcat; losing a line to a full or missing disk is fine.
            }
        }
    }
}

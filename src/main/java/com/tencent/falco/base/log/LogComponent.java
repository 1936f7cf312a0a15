/*
 * Implements the log service by formatting each message with its arguments and forwarding it to
 * the LogInterface the adapter returns, or to logcat when there is no adapter, no log, or the
 * adapter returns this same object. The adapter is read on every call, so init may come before or
 * after logging starts, and every exception overload ends in the three-argument printException.
 */
package com.tencent.falco.base.log;

import android.content.Context;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.Locale;

/**
 * The SDK's log service: formats each line ("%s"-style arguments) and hands it to the log the
 * adapter names (the host's); without one it writes to logcat.
 */
public class LogComponent implements LogInterface {
    /**
     * Null until init; while it is null, every line goes to logcat.
     */
    private LogAdapter adapter;

    @Override
    public void init(LogAdapter logAdapter) {
        this.adapter = logAdapter;
    }

    private LogInterface target() {
        LogInterface log = adapter == null ? null : adapter.getLog();
        // Stops the adapter from handing back this component, which would make each call forward
        // to itself and recurse until the stack overflows.
        return log == this ? null : log;
    }

    /**
     * A null msg becomes "", a call without arguments leaves msg untouched, so a literal "%"
     * survives, and a pattern that does not fit its arguments, such as "%d" with "x", falls back
     * to the raw msg.
     */
    static String format(String msg, Object... objects) {
        if (msg == null) {
            return "";
        }
        if (objects == null || objects.length == 0) {
            return msg;
        }
        try {
            // Locale.US keeps output the same on every device, so "%.1f" with 1.5 gives "1.5"
            // rather than a locale's "1,5".
            return String.format(Locale.US, msg, objects);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    @Override
    public void v(String tag, String msg, Object... objects) {
        LogInterface t = target();
        if (t != null) {
            // The target receives the already formatted text with no arguments.
            t.v(tag, format(msg, objects));
        } else {
            Log.v(tag, format(msg, objects));
        }
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        LogInterface t = target();
        if (t != null) {
            t.d(tag, format(msg, objects));
        } else {
            Log.d(tag, format(msg, objects));
        }
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        LogInterface t = target();
        if (t != null) {
            t.i(tag, format(msg, objects));
        } else {
            Log.i(tag, format(msg, objects));
        }
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        LogInterface t = target();
        if (t != null) {
            t.w(tag, format(msg, objects));
        } else {
            Log.w(tag, format(msg, objects));
        }
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        LogInterface t = target();
        if (t != null) {
            t.e(tag, format(msg, objects));
        } else {
            Log.e(tag, format(msg, objects));
        }
    }

    @Override
    public void printStackTrace(Throwable throwable) {
        // Both one-argument overloads log the throwable with an empty message and an empty upload
        // tag.
        printException("", throwable, "");
    }

    @Override
    public void printException(Throwable throwable) {
        printException("", throwable, "");
    }

    @Override
    public void printException(String msg, Throwable throwable) {
        printException(msg, throwable, "");
    }

    @Override
    public void printException(String msg, Throwable throwable, String msgUploadTag) {
        LogInterface t = target();
        if (t != null) {
            t.printException(msg, throwable, msgUploadTag);
        } else {
            // Without a target, the upload tag is dropped and the message and stack trace go to
            // logcat under a fixed tag.
            Log.e("LogComponent", msg, throwable);
        }
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}

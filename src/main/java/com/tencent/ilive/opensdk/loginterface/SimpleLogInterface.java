package com.tencent.ilive.opensdk.loginterface;

import android.util.Log;

/**
 * The media SDK's default logger: each level joins its messages and writes them to the Android log
 * under the tag. A host sets its own subclass through LogUtils.setLogger.
 */
public class SimpleLogInterface {
    public void d(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public void i(String tag, String... msgs) {
        Log.i(tag, join(msgs));
    }

    public void w(String tag, String... msgs) {
        Log.w(tag, join(msgs));
    }

    public void e(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}

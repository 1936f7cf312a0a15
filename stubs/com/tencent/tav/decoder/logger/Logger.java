// Stand-in for the TAV media SDK's logger (com.tencent.tav, not in the first commit): it writes
// to the Android log.
package com.tencent.tav.decoder.logger;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

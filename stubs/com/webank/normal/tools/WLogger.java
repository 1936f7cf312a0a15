// Stand-in for the face-verification SDK's logger (com.webank.normal.tools), which no registry
// serves: its five levels, a to e, write to the Android log from verbose to error.
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

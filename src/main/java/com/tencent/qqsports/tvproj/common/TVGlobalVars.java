/*
 * Holds the static context that CommonUtils and SpConfig depend on, plus a public GUID; set the
 * context before using them.
 */
package com.tencent.qqsports.tvproj.common;

import android.content.Context;

public class TVGlobalVars {
    private static Context GLOBAL_CONTEXT;

    public static String GUID;

    public static void setGlobalContext(Context context) {
        GLOBAL_CONTEXT = context;
    }

    public static Context getGlobalContext() {
        return GLOBAL_CONTEXT;
    }
}

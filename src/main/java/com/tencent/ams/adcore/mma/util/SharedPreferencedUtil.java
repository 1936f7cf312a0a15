package com.tencent.ams.adcore.mma.util;

import android.content.Context;

/** Reads values from a named preferences file; a missing context gives the default. */
public class SharedPreferencedUtil {

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context == null ? defValue
                : context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context == null ? defValue
                : context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}

package com.tencent.ilive.beautyfilter;

import android.content.Context;

/** The application context that the beauty and filter settings are kept in. */
public class BeautyFilterGlobal {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}

package com.tencent.ilive.beautyfilter;

import android.content.Context;

/**
 * The beauty and filter library's global set-up, which MediaBeautyStatusImpl calls with the app
 * context. Nothing in the build reads the context back, so it keeps nothing.
 */
public class BeautyFilterGlobal {
    public static void init(Context context) {
    }
}

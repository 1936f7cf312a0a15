package com.tencent.qqsports.lvlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.tencent.qqsports.common.util.SystemUtil;

/**
 * Screen sizes for the live room's link-mic layout.
 */
public class ScreenUtils {
    /**
     * The height that content can use: the display height less the status bar.
     */
    public static int getScreenContentHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels - SystemUtil.getStatusBarHeight();
    }
}

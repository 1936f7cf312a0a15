/*
 * Reports the current pixel height of an activity's window decor view, or -1 when the context is
 * not an Activity or has no decor view; the height is 0 until the view has been laid out.
 */
package com.tencent.qqsports.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ScreenUtil {
    public static int getDecorViewHeight(Context context) {
        int height = -1;
        if (context instanceof Activity) {
            Window window = ((Activity)context).getWindow();
            View dv = window == null ? null : window.getDecorView();
            if (dv != null) {
                height = dv.getHeight();
            }
        }
        return height;
    }
}

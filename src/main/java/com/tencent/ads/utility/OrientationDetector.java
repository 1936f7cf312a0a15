/*
 * Works out a screen orientation code, either straight from the current configuration or from how
 * an ad's size compares with the screen size. Both sizes are reduced to a long side and a short
 * side first, so the result does not depend on whether width or height is passed first.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.ams.adcore.utility.AdCoreUtils;

public class OrientationDetector {

    /**
     * 0 - 系统没有返回屏幕方向
     * 1 - 竖屏
     * 2 - 横屏
     */
    public static int getScreenOrientation(Context context) {
        int orientation = 0;
        try {
            Configuration config = context.getResources().getConfiguration();
            // Any exception while reading the configuration, such as a null context, leaves the
            // default 0.
            orientation = config.orientation;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * 广告尺寸与屏幕尺寸的差值均超过状态栏高度时：
     * 有 provider 尺寸则广告宽高都小于屏幕的 80% 返回 1，否则返回 0；
     * 没有 provider 尺寸则返回系统当前方向。
     * 否则返回 2。
     */
    public static int getScreenOrientation(Context context, int adW, int adH, int providerW,
                                           int providerH) {
        // 手机真实分辨率
        int screenW = Math.max(Utils.sWidth, Utils.sHeight);
        int screenH = Math.min(Utils.sWidth, Utils.sHeight);
        // 广告图尺寸
        int imgW = Math.max(adW, adH);
        int imgH = Math.min(adW, adH);

        SLog.d("OrientationDetector", "screenW: " + screenW + ", screenH:" + screenH
                + ", adW:" + imgW + ", adH:" + imgH);

        int statusBarHeight = AdCoreUtils.getStatusBarHeight();

        // Example: screen 1920×1080, status bar 60, ad 1280×720 differs by 640 and 360, both over
        // 60; with provider sizes set, 1280 < 1536 and 720 < 864 give 1. An ad of 1900×1070
        // differs by only 20 and 10 and gives 2.
        if (Math.abs(imgW - screenW) > statusBarHeight
                && Math.abs(imgH - screenH) > statusBarHeight) {
            // Provider sizes are only tested for zero; their values take no part in the
            // comparison.
            if (providerW != 0 && providerH != 0) {
                if (imgW < screenW * 0.8 && imgH < screenH * 0.8) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return context.getResources().getConfiguration().orientation;
            }
        } else {
            return 2;
        }
    }

    // 竖屏
    public static boolean isPortrait(Context context) {
        return getScreenOrientation(context) == 1;
    }

    // 横屏
    public static boolean isLandscape(Context context) {
        return getScreenOrientation(context) == 2;
    }

}

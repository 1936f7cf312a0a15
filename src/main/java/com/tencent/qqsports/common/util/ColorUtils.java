package com.tencent.qqsports.common.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;

/**
 * Colours from the strings that servers send ("#RRGGBB", "#AARRGGBB", or the same without "#").
 */
public class ColorUtils {
    private ColorUtils() {
    }

    /**
     * @return the parsed colour, or defColor when colorStr is empty or no colour
     */
    public static int parseColor(String colorStr, int defColor) {
        if (TextUtils.isEmpty(colorStr)) {
            return defColor;
        }
        String hexColor = colorStr.trim();
        if (!hexColor.startsWith("#")) {
            hexColor = "#" + hexColor;
        }
        try {
            return Color.parseColor(hexColor);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    /**
     * Like parseColor, with the default given as a colour resource id.
     */
    public static int parseColor2(String colorStr, int defColorResId) {
        int color = parseColor(colorStr, 0);
        if (color == 0 && !isColorString(colorStr)) {
            return CApplication.getColorFromRes(defColorResId);
        }
        return color;
    }

    private static boolean isColorString(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return false;
        }
        String hexColor = colorStr.trim();
        try {
            Color.parseColor(hexColor.startsWith("#") ? hexColor : "#" + hexColor);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The colour with its alpha set to factor (0 to 1) of full opacity.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(255 * Math.max(0f, Math.min(1f, factor)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}

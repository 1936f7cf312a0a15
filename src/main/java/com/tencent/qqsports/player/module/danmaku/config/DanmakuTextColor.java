/*
 * Palette of six danmaku text colors, parsed once from hex strings into ARGB ints when the class
 * loads, which needs Android's Color class.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import android.graphics.Color;

/**
 * 弹幕颜色配置
 */

public class DanmakuTextColor {
    public static final int WHITE = Color.parseColor("#FFFFFF");
    public static final int YELLOW = Color.parseColor("#E8CC1B");
    public static final int RED = Color.parseColor("#D6071A");
    public static final int GREEN = Color.parseColor("#06BC58");
    public static final int BLUE = Color.parseColor("#009FEA");
    public static final int PURPLE = Color.parseColor("#A029DA");

    /**
     * The array order sets the order in which the colors are offered, with white first.
     */
    public static final int[] COLOR_ARRAY = {WHITE, YELLOW, RED, GREEN, BLUE, PURPLE};
}

/*
 * Defines the four screen-area options for danmaku display and lists them from smallest to largest
 * in SHOWAREA_LIST.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕区域类型
 */

public class DanmakuShowArea {
    /**
     * Each value equals the share of the screen shown in its name, as a percentage, so 25 stands
     * for one quarter.
     */
    public static final ConfigItem QUARTER_SCREEN = ConfigItem.newInstance(25, "1/4屏", "quarter");
    public static final ConfigItem HALF_SCREEN = ConfigItem.newInstance(50, "1/2屏", "half");
    public static final ConfigItem THREE_QUARTERS_SCREEN = ConfigItem.newInstance(75, "3/4屏", "threeQuarters");
    public static final ConfigItem FULL_SCREEN = ConfigItem.newInstance(100, "全屏", "full");


    public static final List<ConfigItem> SHOWAREA_LIST = new ArrayList<ConfigItem>() {
        private static final long serialVersionUID = 7017098616002681376L;
        { add(QUARTER_SCREEN); add(HALF_SCREEN); add(THREE_QUARTERS_SCREEN); add(FULL_SCREEN);  }
    };
}

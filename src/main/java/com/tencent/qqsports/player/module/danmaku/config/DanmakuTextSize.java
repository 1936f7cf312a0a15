/*
 * Defines the five danmaku text size options, each with a numeric size value, and gathers them in
 * SIZE_LIST.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕文本大小配置
 */

public class DanmakuTextSize {
    /**
     * The sizes go 12, 15, 18, 24 and 30, rising in the same order as the list, with 18 as the
     * standard.
     */
    public static final ConfigItem SUPER_SMALL = ConfigItem.newInstance(12, "最小", "extremelySmall");
    public static final ConfigItem SMALL = ConfigItem.newInstance(15, "小", "small");
    public static final ConfigItem NORMAL = ConfigItem.newInstance(18, "标准", "normal");
    public static final ConfigItem LARGE = ConfigItem.newInstance(24, "大", "large");
    public static final ConfigItem SUPER_LARGE = ConfigItem.newInstance(30, "最大", "extremelyLarge");

    /**
     * The list keeps the order of the sizes from smallest to largest.
     */
    public static final List<ConfigItem> SIZE_LIST = new ArrayList<ConfigItem>() {
        private static final long serialVersionUID = 8393639284573788820L;
        { add(SUPER_SMALL); add(SMALL); add(NORMAL); add(LARGE); add(SUPER_LARGE); }
    };
}

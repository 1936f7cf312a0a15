/*
 * Defines the four danmaku placement options and groups them in order in LAYER_LIST. Helper
 * methods classify a placement as top-anchored or right-to-left scrolling, either from a
 * ConfigItem or from its raw integer value.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕占位方式定义
 */

public final class DanmakuLayer {
    // 顶部滚动
    public static final ConfigItem R2L_TOP = ConfigItem.newInstance(1, "顶部滚动", "topRoll");
    // 底部滚动
    public static final ConfigItem R2L_BOTTOM = ConfigItem.newInstance(2, "底部滚动", "bottomRoll");
    // 底部固定
    public static final ConfigItem BOTTOM = ConfigItem.newInstance(3, "底部固定", "bottomFixed");
    // 顶部固定
    public static final ConfigItem TOP = ConfigItem.newInstance(4, "顶部固定", "topFixed");


    public static final List<ConfigItem> LAYER_LIST = new ArrayList<ConfigItem>() {
        private static final long serialVersionUID = -404008675839123121L;
        { add(R2L_TOP); add(R2L_BOTTOM); add(BOTTOM); add(TOP); }
    };

    public static boolean isTopToDown(ConfigItem layer) {
        // The layer must not be null because equals is called on it, and only the top scrolling
        // and top fixed placements return true.
        return layer.equals(R2L_TOP) || layer.equals(TOP);
    }

    public static boolean isR2L(final ConfigItem config) {
        return config.equals(R2L_TOP) || config.equals(R2L_BOTTOM);
    }

    /**
     * Compares raw values only, so an int read back from storage can be classified without
     * rebuilding a ConfigItem, and 1 or 2 returns true.
     */
    public static boolean isR2L(final int layer) {
        return layer == R2L_TOP.getValue() || layer == R2L_BOTTOM.getValue();
    }
}

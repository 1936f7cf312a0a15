/*
 * Maps danmaku speed options to the time in seconds that a comment takes to cross the screen.
 * Separate half-screen and full-screen durations exist for every level except the fastest.
 * getDanmakuScreenSpeedSecond switches on an item's value and hands the screen mode to a private
 * helper for each level.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕（速度）配置
 */

public class DanmakuSpeed {
    /**
     * Speed keys run from 17 to 21 in step order, and each ConfigItem below uses one of them as
     * its value.
     */
    public static final int KEY_SUPER_SLOW = 17;
    public static final int KEY_SLOW = KEY_SUPER_SLOW + 1;
    public static final int KEY_NORMAL = KEY_SUPER_SLOW + 2;
    public static final int KEY_FAST = KEY_SUPER_SLOW + 3;
    public static final int KEY_SUPER_FAST = KEY_SUPER_SLOW + 4;

    // 半屏(HC)与全屏(FC)下弹幕划过屏幕的时长（秒）
    private static final float SPEED_SUPER_SLOW_HC = 13.5f;
    private static final float SPEED_SLOW_HC = 9.4f;
    private static final float SPEED_NORMAL_HC = 5.5f;
    private static final float SPEED_FAST_HC = 3f;


    private static final float SPEED_SUPER_SLOW_FC = 16f;
    private static final float SPEED_SLOW_FC = 12f;
    private static final float SPEED_NORMAL_FC = 8f;
    private static final float SPEED_FAST_FC = 5f;
    /**
     * The fastest level has a single duration, used in both half-screen and full-screen mode.
     */
    private static final float SPEED_SUPER_FAST =  2f;


    public static final ConfigItem SUPER_SLOW = ConfigItem.newInstance(KEY_SUPER_SLOW, "极慢", "extremelySlow");
    public static final ConfigItem SLOW = ConfigItem.newInstance(KEY_SLOW, "慢", "slow");
    public static final ConfigItem NORMAL = ConfigItem.newInstance(KEY_NORMAL, "适中", "normal");
    public static final ConfigItem FAST = ConfigItem.newInstance(KEY_FAST, "快", "fast");
    public static final ConfigItem SUPER_FAST = ConfigItem.newInstance(KEY_SUPER_FAST, "极快", "extremelyFast");

    /**
     * The list runs from slowest to fastest, so a higher index means a shorter crossing time.
     */
    public static final List<ConfigItem> SPEED_LIST = new ArrayList<ConfigItem>() {
        private static final long serialVersionUID = 6737796228516679194L;
        {
            add(SUPER_SLOW); add(SLOW); add(NORMAL); add(FAST); add(SUPER_FAST);
        }
    };


    /**
     * A null item or an unknown value falls back to the full-screen normal duration of 8 seconds,
     * even when isFullScreen is false. For example, NORMAL in half screen has value 19, which
     * matches KEY_NORMAL, so getNormalSpeedSecond(false) returns 5.5.
     */
    public static float getDanmakuScreenSpeedSecond(final ConfigItem speed, final boolean isFullScreen) {
        if (speed != null) {
            switch (speed.getValue()) {
                case KEY_SUPER_SLOW:
                    return getSuperLowSpeedSecond(isFullScreen);
                case KEY_SLOW:
                    return getLowSpeedSecond(isFullScreen);
                case KEY_NORMAL:
                    return getNormalSpeedSecond(isFullScreen);
                case KEY_FAST:
                    return getFastSpeedSecond(isFullScreen);
                case KEY_SUPER_FAST:
                    return SPEED_SUPER_FAST;
                default: break;
            }
        }
        return SPEED_NORMAL_FC;
    }

    private static float getFastSpeedSecond(boolean isFullScreen) {
        return isFullScreen ? SPEED_FAST_FC : SPEED_FAST_HC;
    }

    private static float getLowSpeedSecond(boolean isFullScreen) {
        return isFullScreen ? SPEED_SLOW_FC : SPEED_SLOW_HC;
    }

    private static float getNormalSpeedSecond(boolean isFullScreen) {
        return isFullScreen ? SPEED_NORMAL_FC : SPEED_NORMAL_HC;
    }

    private static float getSuperLowSpeedSecond(boolean isFullScreen) {
        return isFullScreen ? SPEED_SUPER_SLOW_FC : SPEED_SUPER_SLOW_HC;
    }

}

package com.tencent.qqsports.player.module.danmaku.config;

/**
 * 弹幕显示模式
 */

public interface DanmakuShowMode {
    int MODE_DISABLE = 0;      // 禁用
    int MODE_FULL_SCREEN = 1;   // 全屏
    int MODE_INNER_SCREEN = 2;  // 仅仅画面内
    /**
     * Values 1, 2 and 4 each use a separate bit.
     */
    int MODE_FLOAT_SCREEN = 0x4; // 悬浮模式
}

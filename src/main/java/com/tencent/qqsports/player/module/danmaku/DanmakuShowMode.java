/*
 * Display mode codes for scrolling comments, with 0 meaning disabled.
 */
package com.tencent.qqsports.player.module.danmaku;

/**
 * 弹幕显示模式
 */
public interface DanmakuShowMode {
    int MODE_DISABLE = 0;
    int MODE_FULL_SCREEN = 1;
    int MODE_INNER_SCREEN = 2;
    int MODE_FLOAT_SCREEN = 4;
}

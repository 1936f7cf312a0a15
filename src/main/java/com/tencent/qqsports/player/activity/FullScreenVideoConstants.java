package com.tencent.qqsports.player.activity;

/**
 * 定义一些常量
 */
public class FullScreenVideoConstants {
    //UI模式
    public static final String EXTRA_KEY_UI_MODE = "player_ui_mode";
    //横屏，返回键
    public static final int UI_WITH_HORIZ_BACK_DEL_MODE = 1;
    //横屏视频模式
    public static final int UI_WITH_HORIZ_VIDEO_MODE = 0;
    //竖屏，返回键
    public static final int UI_WITH_VERTICAL_BACK_MODE = 2;
    //竖屏，返回键
    public static final int UI_WITH_VERTICAL_BACK_DEL_MODE = 3;
}

package com.tencent.qqsports.recycler.pulltorefresh;

/**
 * Values do not follow declaration order: day 0, night 1, world-cup blue 2.
 */
public interface PullRefreshThemeMode {
    // themeColor=0, loading_pic=日styled loading图片, 背景色0:白色
    int THEME_MODE_DAY = 0;

    // themeColor=2, loading_pic= 俱乐部世界杯styled loading图片, 背景为透明
    int THEME_MODE_WORLDCUP_BLUE = 2;

    // themeColor=1, loading_pic= 夜styled loading图片, 背景色1:黑色
    int THEME_MODE_NIGHT = 1;

}

package com.tencent.qqsports.recycler.wrapper;

/**
 * Colour mode chosen for comment views.
 */
public enum CommentStyle {
    STYLE_DAY, // 白天模式
    STYLE_NIGHT, // 黑夜模式
    STYLE_GREY, // 比白天模式浅的灰色模式
    STYLE_WHITE // 全屏播放时的白色模式
}

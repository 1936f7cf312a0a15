/*
 * Carries floating-window settings for anchor screen recording: one icon resource ID, which the
 * manager applies when it builds its views.
 */
package com.tencent.ilive.pages.room.floatwin.api;

/**
 * 主播录屏，相关悬浮窗显示的配置信息
 * */
public class AnchorRecordFloatConfigBean {
    private int appIconResID;  //主播自定义的app Icon ID

    public int getAppIconResID() {
        return appIconResID;
    }

    public void setAppIconResID(int appIconResID) {
        this.appIconResID = appIconResID;
    }
}

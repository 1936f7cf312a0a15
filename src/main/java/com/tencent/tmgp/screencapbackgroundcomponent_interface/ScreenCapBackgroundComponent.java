package com.tencent.tmgp.screencapbackgroundcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 录屏直播间主播端背景：静音、隐私、关闭弹幕推送时各有一张背景
 */
public interface ScreenCapBackgroundComponent extends UIOuter {
    /**
     * Each background is shown by its set method and taken down by the matching remove method, so
     * callers pair the two.
     */
    void setMuteBackground();

    void removeMuteBackground();

    void setPrivacyModeBackground();

    void removePrivacyModeBackground();

    void setNotificationBackground();

    void removeNotificationBackground();
}

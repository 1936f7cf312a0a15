package com.tencent.tmgp.screencapnotificationcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 录屏直播弹幕推送开关
 */
public interface ScreenCapNotificationComponent extends UIOuter {
    /**
     * init gives the component its adapter; onChangeNotificationSwitch pushes the current switch
     * state into the component.
     */
    void init(ScreenCapNotificationComponentAdapter adapter);

    /**
     * @param isOpen true 推送已打开
     */
    void onChangeNotificationSwitch(boolean isOpen);
}

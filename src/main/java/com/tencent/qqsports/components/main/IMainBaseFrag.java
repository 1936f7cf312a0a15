package com.tencent.qqsports.components.main;

/**
 * MainFrag接口
 *
 */
public interface IMainBaseFrag extends IIntentTabSwitchCallback {

    /**
     * 全屏变化回调
     *
     * @param isFull true全屏，false退出全屏
     */
    void onSetFullScreen(boolean isFull);

    /**
     * tab切到这个页面时的回调
     */
    void onSwitchTabShow();

    /**
     * tab从这个页面退出时的回调
     */
    void onSwitchTabHide();
}

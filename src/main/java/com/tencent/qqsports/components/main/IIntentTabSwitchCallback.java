package com.tencent.qqsports.components.main;

/**
 * MainFrag的fragment意图切换tab回调接口
 *
 */
public interface IIntentTabSwitchCallback {
    /**
     * 意图跳转切换tab的回调
     */
    void onIntentTabSwitch();
}

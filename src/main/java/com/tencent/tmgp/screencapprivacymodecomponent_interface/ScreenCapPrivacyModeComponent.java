package com.tencent.tmgp.screencapprivacymodecomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 录屏直播隐私模式按钮
 */
public interface ScreenCapPrivacyModeComponent extends UIOuter {
    /**
     * init supplies the adapter that receives toggle requests; onChangePrivateMode reports the
     * resulting state back.
     */
    void init(ScreenCapPrivacyModeComponentAdapter adapter);

    /**
     * @param enablePrivateMode true 隐私模式已开启
     */
    void onChangePrivateMode(boolean enablePrivateMode);
}

package com.tencent.tmgp.screencapmutecomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 录屏直播静音按钮
 */
public interface ScreenCapMuteComponent extends UIOuter {
    /**
     * Gives the component its adapter, which it calls to start or stop audio.
     */
    void init(ScreenCapMuteComponentAdapter adapter);
}

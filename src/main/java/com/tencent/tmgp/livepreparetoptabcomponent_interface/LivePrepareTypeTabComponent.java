/*
 * The component first gets an adapter through init, then a click listener through
 * setTabSelectListener.
 */
package com.tencent.tmgp.livepreparetoptabcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 开播准备页的开播类型tab（手机开播 / 录屏开播）
 */
public interface LivePrepareTypeTabComponent extends UIOuter {
    void init(LivePrepareTypeTabComponentAdapter adapter);

    void setTabSelectListener(LivePrepareTabSelectListener listener);
}

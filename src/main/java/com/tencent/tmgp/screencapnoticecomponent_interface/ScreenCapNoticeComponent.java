package com.tencent.tmgp.screencapnoticecomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 录屏开播准备页的提示
 */
public interface ScreenCapNoticeComponent extends UIOuter {
}

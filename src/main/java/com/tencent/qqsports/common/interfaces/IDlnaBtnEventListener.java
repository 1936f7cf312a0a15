/*
 * Receives a DLNA button event, flagging whether it came from a click.
 */
package com.tencent.qqsports.common.interfaces;

/**
 * Description: 当DLNA按钮被触发时的回调
 */

public interface IDlnaBtnEventListener {
    void onDlnaBtnEvent(boolean isClick);
}

/*
 * Callback that reports whether the gift panel's red dot should show.
 */
package com.tencent.ilive.giftpanelcomponent_interface.callback;

/**
 * 礼物红点状态回调
 */

public interface RedDotListener {
    void onRedDotChanged(boolean showRedDot);
}

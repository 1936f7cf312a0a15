/*
 * Callbacks from a player webview to its host: one shows the share dialog with the page's share
 * data, and one publishes an integer event type.
 */
package com.tencent.qqsports.player.module.webview;

import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

public interface IPlayerWebviewCallback {
    /**
     * 分享dialog的显示处理回调，需UI层外部来调用
     */
    void onShareDialogShow(ShareContentPO shareContent, IShareResultHandler shareResultHandler, ShareBtnConfig webShareBtnConfig, Object extraObj);

    void publishEvent(int type);
}

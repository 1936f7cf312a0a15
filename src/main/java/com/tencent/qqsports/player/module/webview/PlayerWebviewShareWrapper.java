/*
 * Bundles one share request from the player webview (content, result handler, button config and
 * extra object) into a single object with public fields.
 */
package com.tencent.qqsports.player.module.webview;

import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

/**
 *
 * 播放器内的Webview分享内容封装
 */
public class PlayerWebviewShareWrapper {
    public ShareContentPO mShareContent;
    public IShareResultHandler mShareResultHandler;
    public ShareBtnConfig mShareBtnConfig;
    public Object mExtraObj;

    /**
     * Private, so instances can only come from newInstance.
     */
    private PlayerWebviewShareWrapper() {

    }

    /**
     * Stores the four arguments as given, nulls included, with no checks.
     */
    public static PlayerWebviewShareWrapper newInstance(ShareContentPO shareContent, IShareResultHandler shareResultHandler,
                                                        ShareBtnConfig shareBtnConfig, Object extraObj) {
        PlayerWebviewShareWrapper wrapper = new PlayerWebviewShareWrapper();
        wrapper.mShareContent = shareContent;
        wrapper.mShareResultHandler = shareResultHandler;
        wrapper.mShareBtnConfig = shareBtnConfig;
        wrapper.mExtraObj = extraObj;
        return wrapper;
    }
}

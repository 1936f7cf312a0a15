// Stand-in for the ad SDK's WeChat helper (com.tencent.ams.adcore.wechat), which no registry
// serves: one WeChat API object for the app id that the host sets, over the WeChat Open SDK.
package com.tencent.ams.adcore.wechat;

import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatManager {

    /** The first API level that launches mini programs. */
    private static final int MINI_PROGRAM_SUPPORT_API = 0x25010000;
    private static final WechatManager INSTANCE = new WechatManager();

    private String wxAppId;
    private IWXAPI api;

    public static WechatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        api = null;
    }

    public synchronized String getWxAppId() {
        return wxAppId;
    }

    public synchronized IWXAPI getWxApi() {
        if (api == null && AdCoreUtils.CONTEXT != null) {
            api = WXAPIFactory.createWXAPI(AdCoreUtils.CONTEXT, wxAppId);
        }
        return api;
    }

    public boolean isWeixinInstalled() {
        IWXAPI wx = getWxApi();
        return wx != null && wx.isWXAppInstalled();
    }

    public int getWXAppSupportAPI() {
        IWXAPI wx = getWxApi();
        return wx == null ? 0 : wx.getWXAppSupportAPI();
    }

    public boolean isWXAppSupportAPI() {
        return getWXAppSupportAPI() >= MINI_PROGRAM_SUPPORT_API;
    }
}

/*
 * WeChat login result: login info, or an error code and message.
 */
package com.tencent.falco.base.libapi.wxsdk;

public interface WxLoginCallback {
    void onSucceed(WxLoginInfo wxLoginInfo);

    void onFail(int errCode, String errMsg);
}

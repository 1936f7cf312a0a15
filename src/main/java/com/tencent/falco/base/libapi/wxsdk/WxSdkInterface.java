/*
 * WeChat SDK service contract: login and callback removal, sharing content or a mini program with
 * a WxShareType, an install check, payment, and the app key.
 */
package com.tencent.falco.base.libapi.wxsdk;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface WxSdkInterface extends ServiceBaseInterface {
    void login(WxLoginCallback callback);

    void unRegisterCallback();

    void share(Activity activity, WxShareType type, WxShareData data, WxShareListener listener);

    void shareToMiniProgram(Activity activity, WxShareType type, WxMiniProgramData data, WxShareListener listener);

    boolean isWxInstalled();

    void pay(WxPayData payData, WxPayListener listener);

    String getWxAppKey();
}

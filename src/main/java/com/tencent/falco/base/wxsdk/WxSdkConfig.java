package com.tencent.falco.base.wxsdk;

/** The WeChat app id the WeChat service was created with; pay requests read it from here. */
public final class WxSdkConfig {
    public static volatile String wxAppKey;

    private WxSdkConfig() {
    }
}

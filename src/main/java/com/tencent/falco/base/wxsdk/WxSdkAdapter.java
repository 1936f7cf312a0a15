package com.tencent.falco.base.wxsdk;

public class WxSdkAdapter {
}

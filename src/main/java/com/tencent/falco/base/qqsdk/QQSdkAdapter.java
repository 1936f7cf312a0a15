package com.tencent.falco.base.qqsdk;

/** What the host gives the QQ SDK service. */
public interface QQSdkAdapter {
    String getQQAppId();
}

/*
 * Result of a WeChat share, together with the share type it was for.
 */
package com.tencent.falco.base.libapi.wxsdk;

public interface WxShareListener {
    void callback(WxShareType type, int errCode, String errMsg);
}

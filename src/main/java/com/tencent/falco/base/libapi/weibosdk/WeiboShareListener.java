/*
 * Single callback for a Weibo share, carrying an error code and message.
 */
package com.tencent.falco.base.libapi.weibosdk;

public interface WeiboShareListener {
    void callback(int errCode, String errMsg);
}

/*
 * Supplies the WeChat service with a channel and app key.
 */
package com.tencent.falco.base.wxsdk;

import com.tencent.falco.base.libapi.channel.ChannelInterface;

public interface WxSdkAdapter {
    ChannelInterface getChannel();

    String getWxAppKey();
}

/*
 * Service builder for the WeChat SDK. The adapter it passes in supplies a channel service and an
 * app key. The channel is not stored: it is looked up from the captured accessor each time the SDK
 * asks for it. The app key is a fixed string.
 */
package com.tencent.qqsports.anchor.service;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.wxsdk.WxSdkAdapter;
import com.tencent.falco.base.wxsdk.WxSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class CustomWxSdkBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor manager) {
        return new WxSdkImpl(new WxSdkAdapter() {
            @Override
            public ChannelInterface getChannel() {
                // The accessor is captured from build's parameter, so this lookup returns
                // whichever channel service is registered at the time of the call.
                return manager.getService(ChannelInterface.class);
            }

            @Override
            public String getWxAppKey() {
                // A fixed string compiled into the code, so changing it requires a rebuild.
                return "YOUR_WX_APP_ID";
            }
        });
    }
}

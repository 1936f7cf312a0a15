/*
 * Builds the Weibo SDK service for the live service factory. The adapter it wires in gets the
 * image loader from the same ServiceAccessor and returns a fixed app key.
 */
package com.tencent.qqsports.anchor.service;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.weibosdk.WeiboSdkAdapter;
import com.tencent.falco.base.weibosdk.WeiboSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class CustomWeiboSdkBuilder implements BaseServiceBuilder {

    private static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";

    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceManager) {
        return new WeiboSdkImpl(new WeiboSdkAdapter() {
            @Override
            public ImageLoaderInterface getImageLoader() {
                // Looked up on each call, not captured at build time, so the image loader service
                // is resolved only when the SDK asks for it.
                return serviceManager.getService(ImageLoaderInterface.class);
            }

            @Override
            public String getWeiboAppKey() {
                return SINA_APP_KEY;
            }
        });
    }
}

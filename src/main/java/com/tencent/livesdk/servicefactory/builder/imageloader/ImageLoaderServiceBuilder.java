package com.tencent.livesdk.servicefactory.builder.imageloader;

import com.tencent.falco.base.imageloader.ImageLoaderComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the image loader that the room's components show pictures with. */
public class ImageLoaderServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new ImageLoaderComponent();
    }
}

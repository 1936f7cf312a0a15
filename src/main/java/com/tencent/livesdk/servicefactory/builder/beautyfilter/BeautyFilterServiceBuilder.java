package com.tencent.livesdk.servicefactory.builder.beautyfilter;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.beautyfilterservice.BeautyFilterService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the beauty and filter service that the prepare page, the room and the TRTC camera share. */
public class BeautyFilterServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new BeautyFilterService();
    }
}

package com.tencent.livesdk.servicefactory.builder.generalinfo;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilive.LiveSDK;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** The app facts service, read from the LiveConfig the SDK was started with. */
public class AppGeneralInfoServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new AppGeneralInfoServiceImpl(LiveSDK.getLiveConfig());
    }
}

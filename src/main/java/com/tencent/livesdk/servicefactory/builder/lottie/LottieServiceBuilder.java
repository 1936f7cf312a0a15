/*
 * Builds the Lottie service implementation directly. The accessor is unused, so no dependencies
 * are passed in at build time.
 */
package com.tencent.livesdk.servicefactory.builder.lottie;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilive.lottieservice.LottieServiceImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LottieServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new LottieServiceImpl();
    }
}

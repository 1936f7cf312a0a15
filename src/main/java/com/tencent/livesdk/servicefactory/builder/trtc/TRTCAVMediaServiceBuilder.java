/*
 * Wraps the accessor's TRTC media service and logger in a TRTCAVMediaService, which the factory
 * registers for this builder.
 */
package com.tencent.livesdk.servicefactory.builder.trtc;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.trtcservice.TRTCAVMediaService;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the start page's media service on the accessor's TRTC media service. */
public class TRTCAVMediaServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        // Both dependencies are fetched once, at build time, and handed to the constructor in this
        // order.
        return new TRTCAVMediaService(accessor.getService(TRTCMediaServiceInterface.class),
                accessor.getService(LogInterface.class));
    }
}

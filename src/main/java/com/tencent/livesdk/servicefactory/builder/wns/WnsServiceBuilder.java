package com.tencent.livesdk.servicefactory.builder.wns;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livebackend.LiveBackendWns;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** The WNS transport under the live channel: the stand-in that reaches the live backend replacement. */
public class WnsServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new LiveBackendWns();
    }
}

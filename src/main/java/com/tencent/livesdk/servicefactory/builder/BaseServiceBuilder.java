package com.tencent.livesdk.servicefactory.builder;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

/** Builds one service, wiring it to the other services of the accessor it is asked from. */
public interface BaseServiceBuilder {
    ServiceBaseInterface build(ServiceAccessor accessor);
}

/*
 * Builds the start-page customer config service with its no-argument constructor. Nothing is taken
 * from the accessor, so no dependencies are wired at build time.
 */
package com.tencent.livesdk.servicefactory.builder.livestartcusconf;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.livestartcustomerconfigservice.LiveStartCusConfService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the host app's start-page settings service. */
public class LiveStartCusConfServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new LiveStartCusConfService();
    }
}

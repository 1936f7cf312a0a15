/*
 * Creates the location component and initialises it with an adapter whose only dependency is the
 * log service.
 */
package com.tencent.livesdk.servicefactory.builder.location;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.location.LocationComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LocationServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LocationComponent locComponent = new LocationComponent();
        // getLog queries the accessor on every call, so the component always gets whatever log
        // service is registered at that moment.
        locComponent.init(new LocationInterface.LocationInterfaceAdapter() {

            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });
        return locComponent;
    }
}

/*
 * Builds the live-state service and attaches an adapter that supplies its logger and channel. The
 * adapter asks the accessor for each dependency every time it is called, not once during build.
 */
package com.tencent.livesdk.servicefactory.builder.livestate;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.livestateservice.LiveStateService;
import com.tencent.ilivesdk.livestateservice_interface.LiveStateServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LiveStateServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LiveStateService liveStateService = new LiveStateService();
        // Because lookups happen inside the adapter methods, the log and channel services only
        // need to be registered by the time the live-state service first asks for them.
        liveStateService.setAdapter(new LiveStateServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }
        });
        return liveStateService;
    }
}

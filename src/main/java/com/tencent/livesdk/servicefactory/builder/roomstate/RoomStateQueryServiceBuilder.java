/*
 * Builds the room state query service and attaches, via setAdapter, an adapter that supplies only
 * a logger and a channel. Both are fetched from the given accessor each time the service calls the
 * getter, not captured at build time.
 */
package com.tencent.livesdk.servicefactory.builder.roomstate;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roomsatequeryservice.RoomSateQueryService;
import com.tencent.ilivesdk.roomsatequeryserviceinterface.RoomSateQueryServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class RoomStateQueryServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        RoomSateQueryService service = new RoomSateQueryService();
        // The adapter is set before the service is returned, so it is in place before any caller
        // receives the instance.
        service.setAdapter(new RoomSateQueryServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }
        });

        return service;
    }
}

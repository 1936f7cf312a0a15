/*
 * Creates a RoomService and initialises it with an adapter whose getters fetch the channel and
 * logger from the accessor. The service is returned to the factory only after init has run.
 */
package com.tencent.livesdk.servicefactory.builder.room;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roomservice.RoomService;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceAdapter;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the room service (enter, exit and room info) over the accessor's channel. */
public class RoomServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        RoomServiceInterface roomService = new RoomService();
        // The adapter holds the accessor, not the services themselves, so init does not need the
        // channel or logger to exist yet.
        roomService.init(new RoomServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                // Each call is a fresh lookup, so the room service always gets whatever channel
                // the accessor holds at that moment.
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }
        });
        return roomService;
    }
}

/*
 * Builds the room audience service from the accessor's channel and logger.
 */
package com.tencent.livesdk.servicefactory.builder.roomaudience;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roomaudienceservice.RoomAudienceService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the room audience service over the accessor's channel. */
public class RoomAudienceServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        // Unlike the adapter-based builders, both services are looked up once, here, and passed to
        // the constructor as they are at build time.
        return new RoomAudienceService(accessor.getService(ChannelInterface.class), accessor.getService(LogInterface.class));
    }
}

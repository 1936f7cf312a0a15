/*
 * Builds the core data service by passing the channel, room service and logger straight into its
 * constructor.
 */
package com.tencent.livesdk.servicefactory.builder.coredata;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.coredataservice.CoreDataService;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the core data service over the accessor's channel and room service. */
public class CoreDataServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        // All three lookups happen once, here at build time, unlike the adapter-based builders
        // that resolve on each call. A dependency is passed in as whatever the accessor returns at
        // this moment.
        return new CoreDataService(accessor.getService(ChannelInterface.class),
                accessor.getService(RoomServiceInterface.class), accessor.getService(LogInterface.class));
    }
}

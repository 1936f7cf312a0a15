/*
 * Creates a ViolationStrikeService and initialises it with an adapter that hands out push
 * receivers from the room push service and the logger from the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.violationstrike;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.violationstrikeservice.ViolationStrikeService;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceAdapter;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the violation strike service, which hears the room's punish pushes. */
public class ViolationStrikeServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        ViolationStrikeServiceInterface service = new ViolationStrikeService();
        service.init(new ViolationStrikeServiceAdapter() {
            @Override
            public PushReceiver createPushReceiver() {
                // Each call looks up the room push service and asks it for a new receiver. The
                // lookup is used without a null check, so this relies on the room push service
                // being registered before the service first asks.
                return accessor.getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }

            @Override
            public LogInterface getLog() {
                // Like the receiver, the logger is fetched on each call.
                return accessor.getService(LogInterface.class);
            }
        });
        return service;
    }
}

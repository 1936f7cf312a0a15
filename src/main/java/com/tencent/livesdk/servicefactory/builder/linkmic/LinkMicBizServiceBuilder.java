/*
 * Creates the link mic business service and wires an adapter that supplies the channel, logger,
 * login service, room push receivers and the anchor's uid. Every adapter method looks its service
 * up in the accessor at call time. Its answers therefore follow whatever room and login are
 * current when the link mic service asks.
 */
package com.tencent.livesdk.servicefactory.builder.linkmic;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.linkmicbizservice.LinkMicBizService;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceAdapter;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the link mic service; its pushes come through the room push service, the anchor from the room. */
public class LinkMicBizServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LinkMicBizServiceInterface linkMicService = new LinkMicBizService();
        linkMicService.setAdapter(new LinkMicBizServiceAdapter() {
            @Override
            public ChannelInterface getChannelInterface() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            // Returns a fresh receiver from the room push service on each call. There is no null
            // check on that service, so it must be registered before a receiver is requested.
            @Override
            public PushReceiver createPushReceiver() {
                return accessor.getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }

            @Override
            public LoginServiceInterface getLoginInterface() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public long getAnchorUid() {
                RoomServiceInterface room = accessor.getService(RoomServiceInterface.class);
                return room == null || room.getLiveInfo() == null || room.getLiveInfo().anchorInfo == null
                        ? 0 : room.getLiveInfo().anchorInfo.uid;
            }
        });
        return linkMicService;
    }
}

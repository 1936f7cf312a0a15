/*
 * Creates the message service and initialises it with an adapter that the service calls back for
 * the channel, logger, push receivers, uids, host proxy and message filter. Nothing is resolved at
 * build time: each adapter method queries the accessor on every call. Values such as the account
 * and anchor uids therefore follow the current login and room.
 */
package com.tencent.livesdk.servicefactory.builder.message;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;
import com.tencent.ilivesdk.messageservice.MessageService;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the chat message service: it sends over the channel and hears the room's messages through
 * the room push service's receivers; the account and anchor uids come from login and the room.
 */
public class MessageServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        MessageService messageService = new MessageService();
        messageService.init(new MessageServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                // Returns a new receiver per call from the room push service. That service is
                // dereferenced without a check, so it must be registered when the message service
                // asks.
                return accessor.getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }

            @Override
            public long getAccountUin() {
                LoginServiceInterface login = accessor.getService(LoginServiceInterface.class);
                return login == null || login.getLoginInfo() == null ? 0 : login.getLoginInfo().uid;
            }

            @Override
            public long getAnchorUin() {
                RoomServiceInterface room = accessor.getService(RoomServiceInterface.class);
                return room == null || room.getLiveInfo() == null || room.getLiveInfo().anchorInfo == null
                        ? 0 : room.getLiveInfo().anchorInfo.uid;
            }

            @Override
            public HostProxyInterface getHostProxyInterface() {
                return accessor.getService(HostProxyInterface.class);
            }

            @Override
            public MessageFilterServiceInterface getMessageFilterService() {
                return accessor.getService(MessageFilterServiceInterface.class);
            }
        });
        return messageService;
    }
}

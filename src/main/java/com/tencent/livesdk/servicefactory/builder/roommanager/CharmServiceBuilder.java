/*
 * Creates the charm service and initialises it with an adapter whose getters fetch the channel,
 * logger and data reporter from the given accessor on every call. Initialisation happens through
 * init before the instance is returned, so callers receive a service that already holds its
 * adapter.
 */
package com.tencent.livesdk.servicefactory.builder.roommanager;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.charmservice.impl.CharmService;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceAdapter;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class CharmServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        CharmServiceInterface csi = new CharmService();
        csi.init(new CharmServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                RoomPushServiceInterface roomPushServiceInterface = accessor.getService(RoomPushServiceInterface.class);
                return roomPushServiceInterface.createRoomPushReceiver();
            }
        });
        return csi;
    }
}

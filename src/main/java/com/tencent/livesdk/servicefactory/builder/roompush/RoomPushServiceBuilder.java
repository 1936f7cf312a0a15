/*
 * Builds the room push service and passes its adapter straight into the constructor, with no
 * setter or init call. The adapter exposes channel, logger, app info, login, host proxy and data
 * reporter lookups from the given accessor. It also supplies a program id derived from the room
 * service's current live info. Every lookup runs at call time, so the values reflect the
 * accessor's state whenever the push service asks.
 */
package com.tencent.livesdk.servicefactory.builder.roompush;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.roompushservice.RoomPushService;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class RoomPushServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        RoomPushService roomPushService = new RoomPushService(new RoomPushServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public LoginServiceInterface getLoginInfo() {
                return accessor.getService(LoginServiceInterface.class);
            }

            // Reads the program id from the room service's live info and checks both the live info
            // and its roomInfo for null first. For example, if getLiveInfo returns null, or
            // returns an object whose roomInfo is null, the result is an empty string. Otherwise
            // roomInfo.programId is returned as is. getLiveInfo is called again for each check and
            // for the final read.
            @Override
            public String getProgramId() {
                RoomServiceInterface roomServiceInterface = accessor.getService(RoomServiceInterface.class);
                if (roomServiceInterface.getLiveInfo() != null && roomServiceInterface.getLiveInfo().roomInfo != null) {
                    return roomServiceInterface.getLiveInfo().roomInfo.programId;
                }
                return "";
            }

            @Override
            public HostProxyInterface getHostProxyInterface() {
                return accessor.getService(HostProxyInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return accessor.getService(DataReportInterface.class);
            }

        });

        return roomPushService;
    }
}

/*
 * Creates the supervision service and initialises it with an adapter that resolves channel,
 * logger, login, app info and a room push receiver from the accessor passed to build. The service
 * is returned only after init has received the adapter. Each getter does its lookup when called,
 * so nothing is fetched during build.
 */
package com.tencent.livesdk.servicefactory.builder.supervision;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.supervisionservice.SupervisionService;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class SupervisionServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        SupervisionServiceInterface ssi = new SupervisionService();
        ssi.init(new SupervisionServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public LoginServiceInterface getAccount() {
                // The account comes from the same accessor as the other getters, not through the
                // global user accessor.
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                RoomPushServiceInterface roomPushServiceInterface = accessor.getService(RoomPushServiceInterface.class);
                return roomPushServiceInterface.createRoomPushReceiver();
            }
        });
        return ssi;
    }
}

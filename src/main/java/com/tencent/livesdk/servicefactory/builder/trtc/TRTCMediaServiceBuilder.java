/*
 * Builds the TRTC media service and attaches an adapter that supplies logging, app info, channel,
 * network state, login, toast, beauty filter, downloader and data reporting from the accessor
 * passed to build. Room-scoped dependencies come instead from the room accessor held by the
 * ServiceAccessorMgr singleton: the push receiver, music service, link-mic AV service and
 * enter-room info. All lookups happen when the service calls a getter, so the room accessor must
 * already exist and hold those services at that moment. Two getters return fixed numbers instead
 * of looked-up values.
 */
package com.tencent.livesdk.servicefactory.builder.trtc;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.trtcservice.TRTCMediaService;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class TRTCMediaServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        TRTCMediaService service = new TRTCMediaService();
        service.setAdapter(new TRTCMediaServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public NetworkStateInterface getNetWorkState() {
                return accessor.getService(NetworkStateInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {
                // The push service is taken from the global room accessor, not from the accessor
                // given to build. The receiver therefore depends on whichever room accessor is
                // current when this runs.
                RoomPushServiceInterface roomPushServiceInterface = ServiceAccessorMgr.getInstance().getRoomAccessor().getService(RoomPushServiceInterface.class);
                return roomPushServiceInterface.createRoomPushReceiver();
            }

            @Override
            public DataReportInterface getDataReporter() {
                return accessor.getService(DataReportInterface.class);
            }

            // getAccount and getLoginService both return the LoginServiceInterface from the given
            // accessor, so either call performs the same lookup.
            @Override
            public LoginServiceInterface getAccount() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return accessor.getService(ToastInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public BeautyFilterServiceInterface getBeautyFilterService() {
                return accessor.getService(BeautyFilterServiceInterface.class);
            }

            @Override
            public MusicServiceInterface getMusicService() {
                // Music and link-mic AV services are looked up through the room accessor on each
                // call, not through the accessor passed to build.
                return ServiceAccessorMgr.getInstance().getRoomAccessor().getService(MusicServiceInterface.class);
            }

            @Override
            public LinkMicAvServiceInterface getTRTCLinkMicAvService() {
                return ServiceAccessorMgr.getInstance().getRoomAccessor().getService(LinkMicAvServiceInterface.class);
            }

            @Override
            public DownLoaderInterface getDownLoader() {
                return accessor.getService(DownLoaderInterface.class);
            }

            @Override
            public int getRTCAppId() {
                // The RTC app id is read from the app info service on every call and is not cached
                // in the adapter.
                return accessor.getService(AppGeneralInfoService.class).getRTCAppId();
            }

            @Override
            public EnterRoomInfo getEnterRoomInfo() {
                // Enter-room info also comes from the room service in the global room accessor and
                // is read at call time.
                return ServiceAccessorMgr.getInstance().getRoomAccessor().getService(RoomServiceInterface.class).getEnterRoomInfo();
            }

            @Override
            public int getContentType() {
                // Returns the constant 0, whatever the room or account state.
                return 0;
            }

            @Override
            public int getGearLevel() {
                // Returns the constant 3; nothing in the adapter changes it.
                return 3;
            }
        });

        return service;
    }
}

package com.tencent.ilivesdk.roompushservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

/** What the room push service takes from the room: the channel, login and the current program. */
public interface RoomPushServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    AppGeneralInfoService getAppGeneralInfo();

    LoginServiceInterface getLoginInfo();

    String getProgramId();

    HostProxyInterface getHostProxyInterface();

    DataReportInterface getDataReporter();
}

package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

/** What the supervision service takes from the room: channel, log, account and room pushes. */
public interface SupervisionServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    LoginServiceInterface getAccount();

    AppGeneralInfoService getAppInfo();

    PushReceiver createPushReceiver();
}

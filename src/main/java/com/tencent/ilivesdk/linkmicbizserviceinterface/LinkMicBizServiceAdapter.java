package com.tencent.ilivesdk.linkmicbizserviceinterface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

/** What the link mic service takes from the room. */
public interface LinkMicBizServiceAdapter {
    ChannelInterface getChannelInterface();

    LogInterface getLogger();

    PushReceiver createPushReceiver();

    LoginServiceInterface getLoginInterface();

    /** The uid of the room's anchor. */
    long getAnchorUid();
}

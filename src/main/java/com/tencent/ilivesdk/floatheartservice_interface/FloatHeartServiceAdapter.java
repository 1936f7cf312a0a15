package com.tencent.ilivesdk.floatheartservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import org.json.JSONObject;

/** What the floating-heart (likes) service takes from the room. */
public interface FloatHeartServiceAdapter {
    long getRoomId();

    String getProgramId();

    long getAnchorUid();

    ChannelInterface getChannel();

    PushReceiver createPushReceiver();

    /** The heart pictures by type, or null for the built-in ones. */
    JSONObject getFloatHeartURLConfig();

    JSONObject updateGiftLogoFormatKey();

    LogInterface getLogger();

    HttpInterface getHttp();

    DataReportInterface getDataReport();
}

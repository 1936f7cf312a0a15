/*
 * Gathers the SDK services that the media push pieces need, each handed out by a getter, so those
 * pieces depend on this one interface instead of on the services themselves. createPushReceiver is
 * the only member that creates something, and getContentType the only one that returns a plain
 * value.
 */
package com.tencent.ilivesdk.basemediaservice.interfaces;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/** What the media push pieces (start/close live, heartbeat, push state, network) take from the SDK. */
public interface BaseMediaServiceAdapter {
    LogInterface getLogger();

    AppGeneralInfoService getAppInfo();

    ChannelInterface getChannel();

    NetworkStateInterface getNetWorkState();

    PushReceiver createPushReceiver();

    DataReportInterface getDataReporter();

    LoginServiceInterface getAccount();

    ToastInterface getToast();

    int getContentType();
}

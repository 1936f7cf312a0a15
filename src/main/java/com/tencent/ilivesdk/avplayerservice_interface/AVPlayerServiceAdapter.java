/*
 * Declares everything a player reads from its host: logging, channel and push, account, toast,
 * network, http and monitor reporting services, plus anchor, room and program identifiers and app
 * info.
 */
package com.tencent.ilivesdk.avplayerservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/** What a player takes from the room and the app: services, the anchor and the room. */
public interface AVPlayerServiceAdapter {
    /**
     * MediaPlayerInterface declares no methods, so this hands back only an object to be cast.
     */
    MediaPlayerInterface getMediaPlayerInterface();

    boolean isHoldPlayerLog();

    /**
     * AVPreloadPlayerService logs failures through this and stays silent when it returns null.
     */
    LogInterface getLogger();

    PushReceiver createPushReceiver();

    ChannelInterface getChannel();

    AppGeneralInfoService getAppInfo();

    LoginServiceInterface getAccount();

    ToastInterface getToast();

    long getAnchorUin();

    long getRoomId();

    int getRoomType();

    NetworkStateInterface getNetWorkState();

    HttpInterface getHttp();

    String getNickName();

    String getQIMEI();

    String getProgramId();

    MonitorReportInterface getMonitorReportService();
}

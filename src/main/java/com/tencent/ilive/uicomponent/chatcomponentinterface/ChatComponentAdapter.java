/*
 * Declares what the chat component needs from its room: shared services (channel, data report,
 * HTTP, logger, activity lifecycle, general app info, image loader, login) and room state such as
 * the anchor id, room type and orientation. ChatViewController copies getAnchorId into its list
 * adapter at init and reads getMessageFilter when its filter listener is set up. From then on,
 * deleted messages and speakers are kept out of the list.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;

/** What the chat component asks of its room: services and the room's state. */
public interface ChatComponentAdapter {
    ChannelInterface getChannel();

    DataReportInterface getDataReport();

    HttpInterface getHttp();

    LogInterface getLogger();

    ActivityLifeService getActivityLifeService();

    AppGeneralInfoService getAppGeneralInfoService();

    long getAnchorId();

    int getRoomType();

    ImageLoaderInterface getImageLoaderInterface();

    boolean isShowLandFlexibleChatItem();

    LoginServiceInterface getLoginService();

    boolean isLandscape();

    MessageFilterServiceInterface getMessageFilter();
}

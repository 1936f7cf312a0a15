/*
 * Supplies the TRTC media service with the login, beauty filter, music, link-mic AV and downloader
 * services. It also provides the values needed to start: the RTC app id, the room being entered
 * and the gear level.
 */
package com.tencent.ilivesdk.trtcservice.interfaces;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;

/** What the TRTC media service takes from the SDK's other services and the room, beyond the media base. */
public interface TRTCMediaServiceAdapter extends BaseMediaServiceAdapter {
    LoginServiceInterface getLoginService();

    BeautyFilterServiceInterface getBeautyFilterService();

    MusicServiceInterface getMusicService();

    LinkMicAvServiceInterface getTRTCLinkMicAvService();

    DownLoaderInterface getDownLoader();

    int getRTCAppId();

    EnterRoomInfo getEnterRoomInfo();

    /**
     * A gear level such as TRTCConfigService.getVideoParam takes, which clamps any level into
     * 1..4.
     */
    int getGearLevel();
}

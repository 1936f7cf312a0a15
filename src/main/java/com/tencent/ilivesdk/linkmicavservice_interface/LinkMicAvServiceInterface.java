package com.tencent.ilivesdk.linkmicavservice_interface;

import android.view.ViewGroup;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Shows and stops the linked users' streams in the room, and hears the media engine's cross-room links. */
public interface LinkMicAvServiceInterface extends ServiceBaseInterface {
    void startLinkMicAv(LinkMicAvInfo linkMicAvInfo, ViewGroup avLayout);

    void stopLinkMicAv(LinkMicAvInfo linkMicAvInfo);

    void setLinkMicMute(boolean isMute);

    /** Whether the room page still exists (streams are not shown once it is gone). */
    void setPageExit(boolean pageExist);

    void onConnectOtherRoom(String userId, int errorCode, String errMsg);
}

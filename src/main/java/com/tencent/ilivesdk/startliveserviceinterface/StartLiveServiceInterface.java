package com.tencent.ilivesdk.startliveserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;

/** Going live: apply for the anchor's room, start the program in it, or shut it. */
public interface StartLiveServiceInterface extends ServiceBaseInterface {
    void init(StartLiveServiceAdapter adapter);

    void applyLive(LiveApplyInfo info, StartLiveApplyCallback callback);

    void startLive(StartLiveInfo info, StartLiveCallback callback);

    void shutLive(String programId, ShutLiveCallback callback);

    /** The room of the last successful apply, or null before one. */
    LiveApplyRoomInfo getLiveApplyRoomInfo();
}

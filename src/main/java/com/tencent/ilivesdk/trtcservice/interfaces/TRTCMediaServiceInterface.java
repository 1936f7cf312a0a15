/*
 * setAdapter hands over the dependencies, initTRTC starts the engine and answers through the
 * callback, and releaseTRTC undoes it. TRTCAVMediaService asks for getPreviewService only after
 * onInitComplete and treats the preview as unavailable before then.
 */
package com.tencent.ilivesdk.trtcservice.interfaces;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.trtcservice.TRTCInitCallback;

/** The TRTC media service: camera preview, room control and push, video parameters, music and accompaniment. */
public interface TRTCMediaServiceInterface extends ServiceBaseInterface {
    void setAdapter(TRTCMediaServiceAdapter adapter);

    void initTRTC(TRTCInitCallback initCallback);

    void releaseTRTC();

    void initRoomCtrl(boolean isLandscape);

    TRTCPreviewServiceInterface getPreviewService();

    TRTCRoomCtrlServiceInterface getRoomCtrlService();

    TRTCConfigServiceInterface getConfigService();

    MusicServiceInterface getTRTCMusicService();

    TRTCAccompanyAuxiliaryServiceInterface getTRTCAccompanyAuxiliaryService();
}

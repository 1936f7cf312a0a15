/*
 * Declares the anchor's room control. init takes the context and the status notifier, enterRoom
 * and exitRoom bracket the room session, and the other methods adjust audio, video, gear and
 * capture. Gear changes report back asynchronously through OnChangeAnchorGearListener. Screen
 * capture registers its listener through enableScreenSource, and screenCapture takes the
 * orientation.
 */
package com.tencent.ilivesdk.trtcservice.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.ilivesdk.basemediaservice.interfaces.CatonListener;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;

/** The anchor's TRTC room: enter and push, audio, gear (video quality level), screen capture and network watch. */
public interface TRTCRoomCtrlServiceInterface {
    /** Hears the result of a gear change request: 0 is success. */
    interface OnChangeAnchorGearListener {
        void onComplete(int code, String msg);
    }

    /** Hears the screen capture source's states. */
    interface TRTCScreenCapListener {
        void onScreenCaptureStarted();

        void onScreenCapturePaused(int reason);

        void onScreenCaptureResumed(int reason);

        void onScreenCaptureStopped(int reason);

        void onScreenCaptureError(int errorCode, String errorMessage, Bundle extraInfo);

        void onPermissionDeny(int code, String message, Bundle extraInfo);
    }

    void init(Context context, IPlayerStatusNotify playerCallback);

    void startMonitoringNetwork();

    void stopMonitoringNetwork();

    void setCatonListener(CatonListener catonListener);

    /**
     * TRTCGearParam carries the anchor, the room, the old and new levels, and the scene, which
     * defaults to anchor_video.
     */
    void setGear(TRTCGearParam gearParam, OnChangeAnchorGearListener changeAnchorGearListener);

    int getGear();

    void pause();

    void resume();

    TRTCQualityStatistics getQualityStatistics();

    TRTCVideoParam getTRTCVideoParam();

    void setTRTCVideoParam(TRTCVideoParam videoParam);

    void setVideoLandscape(boolean isLandScape);

    void startAudio();

    void stopAudio();

    void disableSendLocalVideo(boolean disable);

    void setVideoMuteImage(Bitmap image);

    void enterRoom(TRTCMediaRequestInfo requestInfo);

    void exitRoom();

    void enableScreenSource(TRTCScreenCapListener screenCapListener);

    /**
     * Takes the orientation, separately from enableScreenSource, which only supplies the listener
     * for capture states.
     */
    void screenCapture(boolean isLandScape);
}

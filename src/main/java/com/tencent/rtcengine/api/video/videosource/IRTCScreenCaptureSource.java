/*
 * Screen-sharing controls: starting takes the encoder settings and the capture settings together,
 * while pause, resume and stop take no arguments; events reach an IRTCScreenCaptureEventListener.
 */
package com.tencent.rtcengine.api.video.videosource;

import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.data.RTCScreenCaptureParams;

/**
 * The screen-sharing source.
 */
public interface IRTCScreenCaptureSource extends IRTCVideoBaseSource {
    void setScreenCaptureListener(IRTCScreenCaptureEventListener eventListener);

    void startScreenCapture(RTCVideoQualityParams videoQuality, RTCScreenCaptureParams screenCaptureParams);

    void stopScreenCapture();

    void pauseScreenCapture();

    void resumeScreenCapture();
}

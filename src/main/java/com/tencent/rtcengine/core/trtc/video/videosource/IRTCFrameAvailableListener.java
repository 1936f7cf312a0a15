package com.tencent.rtcengine.core.trtc.video.videosource;

import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;

/**
 * Receives each frame a video source produces.
 */
public interface IRTCFrameAvailableListener {
    void onRTCFrameAvailable(RTCVideoFrameBase frame);
}

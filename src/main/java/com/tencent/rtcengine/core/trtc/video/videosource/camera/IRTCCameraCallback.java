package com.tencent.rtcengine.core.trtc.video.videosource.camera;

/**
 * Told when an internal camera step (stop, close for a switch) is done.
 */
public interface IRTCCameraCallback {
    void onSuccess();
}

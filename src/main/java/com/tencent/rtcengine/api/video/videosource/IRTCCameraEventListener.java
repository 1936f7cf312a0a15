package com.tencent.rtcengine.api.video.videosource;

/**
 * Camera events: 0 opened, 1 preview started, 2 stopped, 3 switched; result 0 is success.
 */
public interface IRTCCameraEventListener {
    void onCameraEvent(int msgId, int result);
}

package com.tencent.rtcengine.core.trtc.videoprocess;

import com.tencent.rtcengine.api.video.data.RTCTextureFrame;

/**
 * Receives each frame once all pre-processors have run.
 */
public interface IRTCFrameProcessDoneListener {
    void onFrameProcessDone(RTCTextureFrame processedFrame);
}

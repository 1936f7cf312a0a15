package com.tencent.rtcengine.api.room;

import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;

/**
 * Receives a remote user's decoded video frames.
 */
public interface IRTCRemoteVideoRenderListener {
    void onRenderVideoFrame(String userId, int streamType, RTCVideoFrameBase frame);
}

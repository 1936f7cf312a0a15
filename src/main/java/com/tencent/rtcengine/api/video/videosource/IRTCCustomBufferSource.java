package com.tencent.rtcengine.api.video.videosource;

import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;

/**
 * A source whose frames the caller fills in.
 */
public interface IRTCCustomBufferSource extends IRTCVideoBaseSource {
    void fillCustomVideoFrame(RTCVideoFrameBase videoFrame);
}

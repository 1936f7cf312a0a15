package com.tencent.rtcengine.api.videoprocess;

import com.tencent.rtcengine.api.video.data.RTCProcessorFrame;

/**
 * One step of local video processing (beauty, filters...), run on the engine's GL thread.
 */
public interface IRTCVideoPreprocess {
    void onGLContextCreated(IRTCEGLContextWrapper glContextWrapper);

    RTCProcessorFrame onProcessVideoFrame(RTCProcessorFrame input);

    void onGLContextDestory(IRTCEGLContextWrapper glContextWrapper);
}

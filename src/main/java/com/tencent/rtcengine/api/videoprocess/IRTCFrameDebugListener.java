package com.tencent.rtcengine.api.videoprocess;

import com.tencent.rtcengine.api.video.data.RTCProcessorFrame;

/**
 * Sees each frame before and after pre-processing, for debugging.
 */
public interface IRTCFrameDebugListener {
    void onOpenGLContextCreated(IRTCEGLContextWrapper context);

    void onOpenGLContextDestroy(IRTCEGLContextWrapper context);

    void beforeProcess(RTCProcessorFrame frame);

    void afterProcess(RTCProcessorFrame frame);
}

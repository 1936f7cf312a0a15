package com.tencent.rtcengine.core.trtc.video.videosource.screen;

import com.tencent.rtcengine.api.video.videosource.IRTCScreenCaptureEventListener;

/**
 * The screen source's side of the SDK's screen capture callbacks.
 */
public interface IRTCInnerScreenCaptureEventListener extends IRTCScreenCaptureEventListener {
}

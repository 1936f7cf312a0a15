package com.tencent.rtcengine.api.video.videosource;

/**
 * A video source the engine publishes from.
 */
public interface IRTCVideoBaseSource {
}

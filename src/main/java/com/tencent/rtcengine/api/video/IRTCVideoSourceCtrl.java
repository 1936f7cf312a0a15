package com.tencent.rtcengine.api.video;

import com.tencent.rtcengine.api.video.videosource.IRTCVideoBaseSource;

/**
 * Sets and reads the engine's current video source.
 */
public interface IRTCVideoSourceCtrl {
    void setVideoSource(IRTCVideoBaseSource source);

    <T extends IRTCVideoBaseSource> T getCurrentVideoSource(Class<T> cls)
            throws IllegalStateException, IllegalArgumentException;
}

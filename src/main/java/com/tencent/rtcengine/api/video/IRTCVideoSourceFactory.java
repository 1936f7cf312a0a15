/*
 * Creates a video source of the requested IRTCVideoBaseSource subtype.
 */
package com.tencent.rtcengine.api.video;

import com.tencent.rtcengine.api.video.videosource.IRTCVideoBaseSource;

public interface IRTCVideoSourceFactory {
    <T extends IRTCVideoBaseSource> T createVideoSource(Class<T> cls);
}

package com.tencent.rtcengine.core.trtc.engine;

import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;
import com.tencent.rtcengine.api.room.IRTCRemoteAudioFrameListener;

/**
 * Routes the SDK's audio frames to the local source's and the room's listeners.
 */
public interface IRTCAudioFrameManager {
    void setAudioFrameOutListener(IRTCAudioBaseSource.IRTCAudioFrameOutListener listener);

    void setRemoteAudioFrameListener(IRTCRemoteAudioFrameListener remoteAudioFrameListener);
}

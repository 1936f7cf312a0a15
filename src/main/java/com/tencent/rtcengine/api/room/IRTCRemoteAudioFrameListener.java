package com.tencent.rtcengine.api.room;

import com.tencent.rtcengine.api.audio.IRTCAudioFrameListener;

/**
 * Receives remote users' audio frames.
 */
public interface IRTCRemoteAudioFrameListener extends IRTCAudioFrameListener {
}

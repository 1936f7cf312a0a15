package com.tencent.rtcengine.api.audio.audiosource;

import com.tencent.rtcengine.api.audio.IRTCAudioFrameListener;

/**
 * An audio source the engine publishes from.
 */
public interface IRTCAudioBaseSource {
    /** Receives the source's captured and processed frames. */
    interface IRTCAudioFrameOutListener extends IRTCAudioFrameListener {
    }
}

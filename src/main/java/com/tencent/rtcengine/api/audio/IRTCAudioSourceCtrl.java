package com.tencent.rtcengine.api.audio;

import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;

/**
 * Sets and reads the engine's current audio source.
 */
public interface IRTCAudioSourceCtrl {
    void setAudioSource(IRTCAudioBaseSource audioSource);

    <T extends IRTCAudioBaseSource> T getCurrentAudioSource(Class<T> cls) throws IllegalArgumentException;
}

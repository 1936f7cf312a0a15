/*
 * Creates an audio source of the requested type, such as IRTCMicSource.
 */
package com.tencent.rtcengine.api.audio;

import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;

public interface IRTCAudioSourceFactory {
    <T extends IRTCAudioBaseSource> T createAudioSource(Class<T> sourceClass);
}

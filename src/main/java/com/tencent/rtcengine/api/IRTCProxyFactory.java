package com.tencent.rtcengine.api;

import com.tencent.rtcengine.api.audio.IRTCAudioEffectFactory;
import com.tencent.rtcengine.api.audio.IRTCAudioSourceFactory;
import com.tencent.rtcengine.api.video.IRTCVideoSourceFactory;

/**
 * Hands out the factories that create the engine's sources and effects.
 */
public interface IRTCProxyFactory {
    IRTCVideoSourceFactory getVideoSourceFactory();

    IRTCAudioSourceFactory getAudioSourceFactory();

    IRTCAudioEffectFactory getAudioEffectFactory();
}

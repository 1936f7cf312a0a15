/*
 * Hands out the engine's video-source, audio-source and audio-effect factories through one shared
 * instance. It keeps no state of its own: each getter forwards to the matching factory class's
 * getInstance() on every call.
 */
package com.tencent.rtcengine.core.bridge;

import com.tencent.rtcengine.api.IRTCProxyFactory;
import com.tencent.rtcengine.api.audio.IRTCAudioEffectFactory;
import com.tencent.rtcengine.api.audio.IRTCAudioSourceFactory;
import com.tencent.rtcengine.api.video.IRTCVideoSourceFactory;
import com.tencent.rtcengine.core.trtc.audio.RTCAudioEffectFactory;
import com.tencent.rtcengine.core.trtc.audio.RTCAudioSourceFactory;
import com.tencent.rtcengine.core.trtc.video.RTCVideoSourceFactory;

/**
 * The TRTC engine's factories.
 */
public class TRTCProxyFactoryInstance implements IRTCProxyFactory {
    /**
     * Created eagerly when the class loads, so shareInstance() needs no locking and always returns
     * this one object.
     */
    private static final TRTCProxyFactoryInstance sInstance = new TRTCProxyFactoryInstance();

    public static TRTCProxyFactoryInstance shareInstance() {
        return sInstance;
    }

    @Override
    public IRTCVideoSourceFactory getVideoSourceFactory() {
        return RTCVideoSourceFactory.getInstance();
    }

    @Override
    public IRTCAudioSourceFactory getAudioSourceFactory() {
        return RTCAudioSourceFactory.getInstance();
    }

    @Override
    public IRTCAudioEffectFactory getAudioEffectFactory() {
        return RTCAudioEffectFactory.getInstance();
    }
}

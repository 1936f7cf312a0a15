package com.tencent.rtcengine.core.trtc.engine;

import android.content.Context;

import com.tencent.rtcengine.core.trtc.plugin.api.RTCPluginManager;
import com.tencent.trtc.TRTCCloud;

/**
 * What the engine's parts (room, sources, effects) take from the engine.
 */
public interface ITRTCEngineContext {
    TRTCCloud getTRTCCloud();

    Context getContext();

    int getSdkAppID();

    RTCPluginManager getRTCPluginManager();

    IRTCAudioFrameManager getRTCAudioFrameManager();
}

package com.tencent.rtcengine.api.audio.audioeffect;

/**
 * An audio effect the engine applies.
 */
public interface IRTCAudioEffect {
    String description();
}

package com.tencent.rtcengine.api.audio.audioeffect;

/**
 * An effect that mixes extra audio into the published and the locally played stream.
 */
public interface IRTCAuxiliaryEffect extends IRTCAudioEffect {
    void setPublishVolume(int value);

    void setLocalVolume(int value);
}

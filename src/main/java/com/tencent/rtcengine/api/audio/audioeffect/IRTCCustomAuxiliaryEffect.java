package com.tencent.rtcengine.api.audio.audioeffect;

import com.tencent.rtcengine.api.audio.data.RTCAudioFrame;

/**
 * Mixes audio frames that the caller supplies.
 */
public interface IRTCCustomAuxiliaryEffect extends IRTCAuxiliaryEffect {
    void enableMixExternalAudioFrame(boolean enablePublish, boolean enablePlayout);

    void mixExternalAudioFrame(RTCAudioFrame frame);
}

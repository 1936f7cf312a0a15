package com.tencent.rtcengine.api.audio;

import com.tencent.rtcengine.api.audio.audioeffect.IRTCAudioEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceChanger;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceReverb;

/**
 * Sets and reads the engine's audio effects: one auxiliary effect (accompaniment or custom mix),
 * a voice changer and a reverb.
 */
public interface IRTCAudioEffectCtrl {
    void setAuxiliaryEffect(IRTCAuxiliaryEffect audioEffect);

    <T extends IRTCAudioEffect> T getAuxiliaryEffect(Class<T> cls) throws IllegalArgumentException;

    void setVoiceChanger(IRTCVoiceChanger effect);

    IRTCVoiceChanger getVoiceChanger();

    void setVoiceReverb(IRTCVoiceReverb effect);

    IRTCVoiceReverb getVoiceReverb();
}

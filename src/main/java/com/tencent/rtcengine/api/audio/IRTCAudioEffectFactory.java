/*
 * Creates the engine's audio effects: a reverb, a voice changer, or an auxiliary effect of the
 * class passed, such as IRTCCustomAuxiliaryEffect.
 */
package com.tencent.rtcengine.api.audio;

import com.tencent.rtcengine.api.audio.audioeffect.IRTCAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceChanger;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceReverb;

public interface IRTCAudioEffectFactory {
    IRTCVoiceReverb createVoiceReverb();

    IRTCVoiceChanger createVoiceChanger();

    <T extends IRTCAuxiliaryEffect> T createAuxiliaryEffect(Class<T> effectExClass);
}

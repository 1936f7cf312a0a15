/*
 * A reverb effect whose type is read and set as an int.
 */
package com.tencent.rtcengine.api.audio.audioeffect;

public interface IRTCVoiceReverb extends IRTCAudioEffect {
    int getVoiceReverbType();

    boolean setVoiceReverbType(int type);
}

/*
 * A voice-changer effect whose type is read and set as an int.
 */
package com.tencent.rtcengine.api.audio.audioeffect;

public interface IRTCVoiceChanger extends IRTCAudioEffect {
    int getVoiceChangerType();

    boolean setVoiceChangerType(int type);
}

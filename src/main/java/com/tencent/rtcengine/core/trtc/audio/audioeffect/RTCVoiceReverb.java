/*
 * Stores the chosen reverb index and passes the matching SDK enum constant to the audio effect
 * manager.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceReverb;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * Reverb types 0 (none) to 7, applied through the SDK's effect manager once attached.
 */
public class RTCVoiceReverb extends RTCVoiceBase implements IRTCVoiceReverb {
    private static final String TAG = "RTCVoiceReverb";
    /**
     * Starts at 0 and changes only when a call is accepted.
     */
    private int mVoiceReverbType;

    @Override
    public int getVoiceReverbType() {
        return mVoiceReverbType;
    }

    @Override
    public boolean setVoiceReverbType(int type) {
        TXAudioEffectManager.TXVoiceReverbType[] types = TXAudioEffectManager.TXVoiceReverbType.values();
        // The index picks from the enum's declared order, so the bounds come from the enum's size,
        // and type 2 selects values()[2]. A refused call, including any made while detached, keeps
        // the stored type.
        if (mTrtcCloud == null || type < 0 || type >= types.length) {
            RTCLog.w(TAG, "setVoiceReverbType refused: " + type);
            return false;
        }
        mVoiceReverbType = type;
        mTrtcCloud.getAudioEffectManager().setVoiceReverbType(types[type]);
        return true;
    }

    @Override
    public String description() {
        return "RTCVoiceReverb:{type:" + mVoiceReverbType + ",hashCode:" + hashCode() + "}";
    }
}

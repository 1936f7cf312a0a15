/*
 * Maps an integer voice-changer type to a TXAudioEffectManager voice-changer enum and applies it
 * through the audio effect manager of the inherited mTrtcCloud. A static SparseArray, filled once
 * when the class loads, maps keys 0 to 11 to the enum constants with the same suffix.
 * setVoiceChangerType stores and applies a type only while mTrtcCloud is non-null.
 * getVoiceChangerType and description report the last stored type, which starts at 0.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.util.SparseArray;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceChanger;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * RTC语音变声
 */
public class RTCVoiceChanger extends RTCVoiceBase implements IRTCVoiceChanger {
    private static final String TAG = "RTCVoiceChanger";

    /**
     * Shared by all instances and written only in the static block, so later code only reads from
     * it.
     */
    private static final SparseArray<TXAudioEffectManager.TXVoiceChangerType> mVoiceChangerTypeArray =
            new SparseArray<>();

    /**
     * Holds the caller's raw int rather than the translated enum, so a value outside 0 to 11 is
     * stored as given even though type 0 is what gets applied.
     */
    private int mVoiceChangerType;

    static {
        mVoiceChangerTypeArray.put(0, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0);
        mVoiceChangerTypeArray.put(1, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_1);
        mVoiceChangerTypeArray.put(2, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2);
        mVoiceChangerTypeArray.put(3, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_3);
        mVoiceChangerTypeArray.put(4, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_4);
        mVoiceChangerTypeArray.put(5, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_5);
        mVoiceChangerTypeArray.put(6, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_6);
        mVoiceChangerTypeArray.put(7, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_7);
        mVoiceChangerTypeArray.put(8, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_8);
        mVoiceChangerTypeArray.put(9, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_9);
        mVoiceChangerTypeArray.put(10, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_10);
        mVoiceChangerTypeArray.put(11, TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11);
    }

    public RTCVoiceChanger() {
        RTCLog.i(TAG, "Constructor. " + hashCode());
    }

    @Override
    public int getVoiceChangerType() {
        return mVoiceChangerType;
    }

    @Override
    public boolean setVoiceChangerType(int type) {
        boolean succ = false;
        // Without mTrtcCloud the type is neither stored nor applied and false is returned, so the
        // previously stored type is still reported.
        if (mTrtcCloud != null) {
            mVoiceChangerType = type;
            mTrtcCloud.getAudioEffectManager().setVoiceChangerType(translateChangerType(type));
            succ = true;
        }
        RTCLog.i(TAG, "setVoiceChangerType: " + type + ", succ: " + succ + ", " + hashCode());
        return succ;
    }

    @Override
    public String description() {
        StringBuilder builder = new StringBuilder();
        builder.append("RTCVoiceChanger");
        builder.append(":{");
        builder.append("type:").append(mVoiceChangerType).append(",");
        builder.append("hashCode:").append(hashCode());
        builder.append("}");
        return builder.toString();
    }

    private TXAudioEffectManager.TXVoiceChangerType translateChangerType(int type) {
        TXAudioEffectManager.TXVoiceChangerType txType = mVoiceChangerTypeArray.get(type);
        // SparseArray returns null for unmapped keys such as -1 or 12, which then fall back to
        // TXLiveVoiceChangerType_0.
        return txType != null ? txType : TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0;
    }
}

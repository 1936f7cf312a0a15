/*
 * Stand-in for the TRTC SDK's audio effect manager (com.tencent.liteav.audio): it keeps the
 * settings it is given; no audio is processed.
 */
package com.tencent.liteav.audio;

/**
 * Each setter here only stores its value, and no audio is processed; the TRTC SDK applies the
 * voice changer, reverb and ear-monitor volume to the captured audio.
 */
public class TXAudioEffectManager {
    private TXVoiceChangerType mVoiceChangerType = TXVoiceChangerType.TXLiveVoiceChangerType_0;
    private TXVoiceReverbType mVoiceReverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0;
    private int mVoiceEarMonitorVolume = 100;

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2,
        TXLiveVoiceChangerType_3, TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5,
        TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7, TXLiveVoiceChangerType_8,
        TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2,
        TXLiveVoiceReverbType_3, TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5,
        TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
        mVoiceChangerType = type;
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        mVoiceReverbType = type;
    }

    public void setVoiceEarMonitorVolume(int volume) {
        mVoiceEarMonitorVolume = volume;
    }
}

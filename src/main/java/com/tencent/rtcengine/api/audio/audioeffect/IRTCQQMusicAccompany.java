package com.tencent.rtcengine.api.audio.audioeffect;

/**
 * Plays a song's accompaniment (original or dub track) and mixes it into the stream.
 */
public interface IRTCQQMusicAccompany extends IRTCAuxiliaryEffect {
    void start(RTCMusicAccompanyParam param);

    void pause();

    void resume();

    void stop();

    /** 1 plays the original track, 2 the dub (accompaniment) track. */
    void switchAccompanyType(int type);

    void enableMixPublish(boolean enable);

    void setLoopback(boolean loopback);

    void setListener(IRTCMusicAccompanyListener listener);
}

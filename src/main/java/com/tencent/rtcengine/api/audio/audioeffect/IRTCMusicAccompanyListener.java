/*
 * Receives an accompaniment's start, completion, error codes and progress time stamps.
 */
package com.tencent.rtcengine.api.audio.audioeffect;

public interface IRTCMusicAccompanyListener {
    void onStart();

    void onComplete();

    void onError(int error);

    void onProgressUpdate(long timestamp);
}

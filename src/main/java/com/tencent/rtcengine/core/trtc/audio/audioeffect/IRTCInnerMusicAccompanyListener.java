package com.tencent.rtcengine.core.trtc.audio.audioeffect;

/**
 * Events of one accompaniment track as it plays, called on the track's work thread.
 */
interface IRTCInnerMusicAccompanyListener {
    void onStart();

    /** The play position in milliseconds, at each progress interval. */
    void onProgressUpdate(long timeMs);

    void onComplete();

    /** The decoder's error code when the file can't be opened. */
    void onError(int error);
}

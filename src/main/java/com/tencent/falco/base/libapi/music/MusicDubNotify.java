/*
 * Player notices: state changes, and lyric timing against the audio being sent.
 */
package com.tencent.falco.base.libapi.music;

public interface MusicDubNotify {
    int musicDubNotify(int state);

    void onPushMusicDubLrcTime(long sendingAudioTs, long nowShift);
}

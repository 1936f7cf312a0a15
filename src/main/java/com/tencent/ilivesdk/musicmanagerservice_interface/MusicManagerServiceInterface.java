/*
 * Defines the anchor's music manager, which receives its host services through init. playMusic
 * starts the song at index within a play list. Status and lyric events go to the listeners set
 * here. originMode and accompanyMode switch between the vocal track and the accompaniment. The
 * music and microphone volumes are set apart, and stopAccompany ends playback.
 */
package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;

import java.util.List;

/** The anchor's accompaniment: a play list of songs, fetched, downloaded and played with lyrics. */
public interface MusicManagerServiceInterface extends ServiceBaseInterface {
    void init(MusicManagerServiceAdapter adapter);

    /**
     * index points into list, which holds the songs to play from.
     */
    void playMusic(List<MusicItem> list, int index);

    void setAccompanyStatus(AccompanyStatus status);

    void setLyricDisplayListener(LyricDisplayListener listener);

    void setMusicStatusListener(MusicStatusListener listener);

    /** Plays the original track (with vocals). */
    void originMode();

    /** Plays the accompaniment only. */
    void accompanyMode();

    void deleteMusic(String songId);

    void setMusicDubVolume(float volume);

    void setMicrophoneVolume(float volume);

    void stopAccompany();

    AccompanyStatus getCurMusicStatus();

    MusicItem getPlayingMusicItem();

    interface LyricDisplayListener {
        void displayLyric(MusicItem musicItem);
    }

    interface MusicStatusListener {
        /**
         * START and STOP are the only change actions this enum defines.
         */
        void onMusicStatusChanged(ChangeAction action);

        enum ChangeAction {
            START, STOP
        }
    }
}

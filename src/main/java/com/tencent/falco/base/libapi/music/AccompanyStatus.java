/*
 * Mutable snapshot of the accompaniment panel: play state, loop mode, whether the original or the
 * accompaniment plays, lyric and track availability, volumes and the current song.
 */
package com.tencent.falco.base.libapi.music;

/** State of the accompaniment panel. */
public class AccompanyStatus {
    public enum LoopMode { LOOP, SINGLE, ORDER }

    public enum MusicStatus { ORIGIN, ACCOMPANY }

    public enum LyricStatus { HAS_LYRIC, NO_LYRIC }

    public enum MusicResStatus { NONE, ORIGIN_ONLY, ACCOMPANY_ONLY, BOTH }

    public boolean isPlaying;
    public LoopMode loopMode = LoopMode.LOOP;
    public MusicStatus musicStatus = MusicStatus.ACCOMPANY;
    public LyricStatus lyricStatus = LyricStatus.NO_LYRIC;
    public MusicResStatus musicResStatus = MusicResStatus.NONE;
    /**
     * Both volumes start at 50; nothing here limits their range.
     */
    public int accompanyVolume = 50;
    public int micVolume = 50;
    /**
     * Null until a song is set.
     */
    public MusicItem playingMusic;
}

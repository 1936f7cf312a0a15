package com.tencent.ilive.accompanycomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/** What the accompaniment component asks the room to do: the music manager's actions and the song list. */
public interface AccompanyComponentAdapter {
    LogInterface getLogger();

    DataReportInterface getDataReporter();

    void onClickLyric();

    void onClickSwitchMusic();

    void onClickLoopMode();

    void changeMusicVolume(float volume);

    void changeMicVolume(float volume);

    void stopChangeMusicVolume();

    void stopChangeMicVolume();

    void quitAccompany();

    String getSelectedMusicUrl();

    /** Adds the song given as JSON; returns its id. */
    String addMusic(String jsonMusicItem);

    String deleteMusic(String songId);

    void addPlayList(String jsonPlayList);

    void playMusic(String jsonMusicItem, String jsonPlayList);

    String getCurrentSong();
}

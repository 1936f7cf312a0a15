/*
 * Implements the music manager service by delegating most calls to a MusicManager built in
 * onCreate. init must run first, because onCreate takes the http, login, logger, downloader, toast
 * and music services from the adapter. Dub and microphone volume go directly to the adapter's
 * music service, not through the manager. onDestroy ends accompaniment, while clearEventOutput
 * only drops listeners.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.content.Context;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;

import java.util.List;

public class MusicManagerService implements MusicManagerServiceInterface {
    private MusicManager mMusicManager;
    private Context mContext;
    private MusicManagerServiceAdapter mAdapter;

    @Override
    public void init(MusicManagerServiceAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void playMusic(List<com.tencent.falco.base.libapi.music.MusicItem> list, int i) {
        // Delegated calls need onCreate to have run, since mMusicManager is null until then.
        mMusicManager.playMusic(list, i);
    }
    @Override
    public void setAccompanyStatus(AccompanyStatus status) {
        mMusicManager.setAccompanyStatus(status);
    }

    @Override
    public void setLyricDisplayListener(LyricDisplayListener listener) {
        mMusicManager.setLyricDisplayListener(listener);
    }

    @Override
    public void setMusicStatusListener(MusicStatusListener listener) {
        mMusicManager.setMusicStatusListener(listener);
    }

    @Override
    public void originMode() {
        mMusicManager.originMode();
    }

    @Override
    public void accompanyMode() {
        mMusicManager.accompanyMode();
    }

    @Override
    public void deleteMusic(String songId) {
        mMusicManager.deleteMusic(songId);
    }

    @Override
    public void setMusicDubVolume(float volume) {
        mAdapter.getMusicService().setMusicDubVolume(volume);
    }

    @Override
    public void setMicrophoneVolume(float volume) {
        mAdapter.getMusicService().setMicrophoneVolume(volume);
    }

    @Override
    public void stopAccompany() {
        mMusicManager.stopAccompany();
    }

    @Override
    public AccompanyStatus getCurMusicStatus() {
        return mMusicManager.getCurAccompanyStatus();
    }

    @Override
    public MusicItem getPlayingMusicItem() {
        return mMusicManager.getPlayingMusicItem();
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
        MusicCgiHelper musicCgiHelper = new MusicCgiHelper(mAdapter.getHttp(), mAdapter.getLoginService(),
                mAdapter.getLogger(), mAdapter.getAppGeneralInfoService());
        MusicDownloader downazer = new MusicDownloader(mAdapter.getDownloader(), mAdapter.getLogger());
        // Downloaded tracks are stored under the app's internal files directory.
        downazer.setFolder(mContext.getFilesDir().getAbsolutePath());
        mMusicManager = new MusicManager(mContext, mAdapter.getToast(),
                mAdapter.getLogger(), musicCgiHelper, mAdapter.getMusicService(), downazer);
    }

    @Override
    public void onDestroy() {
        // quitAccompany unregisters the headset receiver, so this should run once per onCreate.
        mMusicManager.quitAccompany();
    }

    @Override
    public void clearEventOutput() {
        // Playback keeps running; only the lyric and status callbacks are detached.
        mMusicManager.removeAllListeners();
    }
}

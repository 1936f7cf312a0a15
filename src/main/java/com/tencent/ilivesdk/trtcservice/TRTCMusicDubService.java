/*
 * Implements the music-dub service on top of the RTC QQ-music accompany effect. open only records
 * the original and dub file paths; play registers the effect on the engine and starts it with both
 * paths. Progress and completion come back through accompanyListener, which updates playPosition
 * and forwards completion to the MusicDubNotify. setMusicAccompany and setTRTCEngine are supplied
 * by TRTCMediaService.initRoomCtrl, and setMusicDubAdapter must be called too, because several
 * methods log through the adapter before any null check. Play state changes reach
 * MusicDubStateCallback only when the state differs from the last one reported.
 */
package com.tencent.ilivesdk.trtcservice;

import android.content.Context;

import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicDubStateCallback;
import com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.rtcengine.api.IRTCEngine;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCMusicAccompanyListener;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCQQMusicAccompany;
import com.tencent.rtcengine.api.audio.audioeffect.RTCMusicAccompanyParam;

public class TRTCMusicDubService implements MusicServiceInterface {
    private final static String TAG = "TRTCMusicDubService";
    private final static int PLAY_MODE_SILENCE = 0;
    private final static int PLAY_MODE_ORIGIN = 1;
    private final static int PLAY_MODE_DUB = 2;
    /**
     * RTC 音量映射系数，映射关系：rtcVolume = volume * RTC_MAX_VOLUME
     */
    private final static int RTC_MAX_VOLUME = 150;

    private IRTCQQMusicAccompany musicAccompany;
    private MusicDubAdapter musicDubAdapter;
    private IRTCEngine trtcEngine;
    /**
     * Last value given to setVolume, returned by getVolume; stays 0 until set and is not updated
     * while no accompany effect is attached.
     */
    private float currentVolume;
    /**
     * Last progress timestamp from the listener; reset to 0 by play and by stop(1).
     */
    private long playPosition = 0;
    private String musicFilePath;
    private String dubFilePath;
    private MusicDubStateCallback musicDubStateCallback;
    /**
     * 内部的配乐播放状态
     */
    private boolean musicDubEnable = false;
    private MusicDubNotify musicDubNotify;

    /**
     * Last state actually reported to the callback, unlike musicDubEnable, which follows every
     * call.
     */
    private boolean currentMusicDubState = false;

    public void setMusicAccompany(IRTCQQMusicAccompany musicAccompany) {
        this.musicAccompany = musicAccompany;
    }

    public void setTRTCEngine(IRTCEngine trtcEngine) {
        this.trtcEngine = trtcEngine;
    }

    @Override
    public boolean open(String musicFileUrl, String localMusicFile) {
        musicFilePath = musicFileUrl;
        dubFilePath = localMusicFile;
        musicDubAdapter.getLogger().d(TAG, "music：" + musicFileUrl);
        musicDubAdapter.getLogger().d(TAG, "dub：" + localMusicFile);
        return true;
    }

    @Override
    public boolean play() {
        if (musicAccompany == null) {
            return false;
        }
        // The effect is registered on the engine again on each play before starting it.
        trtcEngine.getAudioEffectCtrl().setAuxiliaryEffect(musicAccompany);
        playPosition = 0;
        RTCMusicAccompanyParam.Builder musicAccompanyParams = new RTCMusicAccompanyParam.Builder();
        musicAccompanyParams.dubFilePath(dubFilePath);
        musicAccompanyParams.originFilePath(musicFilePath);
        // Asks for progress callbacks every 0.1 s, which is how playPosition and getTimestamp
        // advance.
        musicAccompanyParams.progressIntervalSec(0.1f);
        musicAccompany.enableMixPublish(true);
        musicAccompany.start(musicAccompanyParams.build());
        musicAccompany.setListener(accompanyListener);
        setMusicDubState(true);
        return true;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public int getTimestamp() {
        // Narrows the last reported long timestamp to int.
        return (int) playPosition;
    }

    @Override
    public int getLength() {
        return 0;
    }


    @Override
    public void stop(int stop) {
        if (musicAccompany == null) {
            return;
        }
        if (stop == 1) {
            try {
                musicAccompany.stop();
                playPosition = 0;
                setMusicDubState(false);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void pause() {
        if (musicAccompany == null) {
            return;
        }
        try {
            // State is reported as stopped before pausing, so the callback fires even if pause
            // then throws.
            setMusicDubState(false);
            musicAccompany.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void replay() {
        if (musicAccompany == null) {
            return;
        }
        try {
            setMusicDubState(true);
            musicAccompany.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchMode(int mode) {
        if (musicAccompany == null) {
            return;
        }
        //接口：1：原声，2：伴奏
        musicDubAdapter.getLogger().d(TAG, "switch mode:" + mode);
        if (mode == 1) {
            musicAccompany.switchAccompanyType(1);
        } else if (mode == 2) {
            musicAccompany.switchAccompanyType(2);
        }
    }

    @Override
    public void setNotify(MusicDubNotify musicDubNotify) {
        this.musicDubNotify = musicDubNotify;
    }

    @Override
    public void setVolume(float volume) {
        if (musicAccompany == null) {
            return;
        }
        currentVolume = volume;
        // Scales the 0..1 volume to the RTC range and truncates, e.g. 0.5 × 150 = 75, 0.333 × 150
        // = 49.95 → 49.
        int rtcVolume = (int) (RTC_MAX_VOLUME * volume);
        musicDubAdapter.getLogger().d(TAG, "setVolume:" + volume + ",rtc volume:" + rtcVolume);
        musicAccompany.setLocalVolume(rtcVolume);
    }

    @Override
    public float getVolume() {
        return currentVolume;
    }

    @Override
    public void enableLoop(int looping) {
        if (musicAccompany == null) {
            return;
        }
        musicDubAdapter.getLogger().d(TAG, "enable loop:" + looping);
        // 1 turns setLoopback on; any other value turns it off.
        musicAccompany.setLoopback(looping == 1 ? true : false);
    }

    @Override
    public void setMicrophoneVolume(float volume) {
        musicDubAdapter.getLogger().d(TAG, "setMicrophoneVolume:" + volume);
        int rtcVolume = (int) (RTC_MAX_VOLUME * volume);
        musicDubAdapter.getLogger().d(TAG, "setMicrophoneVolume:" + volume + ",rtc volume:" + rtcVolume);
        if (musicAccompany == null) {
            return;
        }
        musicAccompany.setPublishVolume(rtcVolume);
    }

    @Override
    public void enableLoopback(int loopback) {
        musicDubAdapter.getLogger().d(TAG, "enableLoopback:" + loopback);
    }

    @Override
    public void enableMix(int mix) {
        musicDubAdapter.getLogger().d(TAG, "enableMix:" + mix);
    }

    @Override
    public void setMusicDubVolume(float volume) {
        musicDubAdapter.getLogger().d(TAG, "setMusicDubVolume:" + volume);
        setVolume(volume);
    }

    @Override
    public void setMusicDubStateCallback(MusicDubStateCallback musicDubStateCallback) {
        this.musicDubStateCallback = musicDubStateCallback;
    }

    @Override
    public void setKmusicMode(boolean kmuik) {
    }

    /**
     * 更新配乐播放状态，状态变化时回调
     */
    private void setMusicDubState(boolean enable) {
        musicDubEnable = enable;
        if (musicDubStateCallback != null && currentMusicDubState != enable) {
            currentMusicDubState = enable;
            if (enable) {
                musicDubStateCallback.onPlay(0);
            } else {
                musicDubStateCallback.onPlay(1);
            }
        }
    }

    /**
     * onStart and onError only log; onComplete forwards 0 to the notify listener when one is set.
     */
    private IRTCMusicAccompanyListener accompanyListener = new IRTCMusicAccompanyListener() {
        @Override
        public void onStart() {
            musicDubAdapter.getLogger().d(TAG, "play start");
        }

        @Override
        public void onComplete() {
            musicDubAdapter.getLogger().d(TAG, "play complete");
            if (musicDubNotify != null) {
                musicDubNotify.musicDubNotify(0);
            }
        }

        @Override
        public void onError(int error) {
            musicDubAdapter.getLogger().d(TAG, "play error:" + error);
        }

        @Override
        public void onProgressUpdate(long timestamp) {
            playPosition = timestamp;
        }
    };

    @Override
    public void setMusicDubAdapter(MusicDubAdapter musicDubAdapter) {
        this.musicDubAdapter = musicDubAdapter;
    }
}

/*
 * Plays a queue of accompaniment tracks through a MusicDubInterface engine. playMusic stores the
 * list and start index and registers an end-of-track handler. Each track is looked up in a cache
 * of full-info items, or fetched through the CGI helper when missing, and is then downloaded. The
 * download callback stops the previous track, sets volume and mixing, then opens the origin and
 * accompany files and plays them. When the engine reports event 0, playNext picks the next index
 * from the loop mode and from the pending offset left by deleteMusic; a headset receiver
 * registered in the constructor stays active until quitAccompany.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicDubInterface;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicCgiHelperInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicDownloaderInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MusicManager {
    private static final String TAG = "MusicManager";
    private Context mContext;
    private AudioManager mAudioManager;
    private LogInterface log;
    private ToastInterface mToast;
    private MusicManagerServiceInterface.LyricDisplayListener mLyricDisplayListener;        //歌词显示监听器
    private MusicManagerServiceInterface.MusicStatusListener mMusicStatusListener;         //伴奏状态监听器

    /**
     * Holds the very list passed to playMusic, not a copy, so deleteMusic removes items from the
     * caller's list too.
     */
    private List<MusicItem> mMusicList;                                             //原始音乐互动列表
    /**
     * Cache of full-info items returned by the CGI fetch, matched by songId; it is only appended
     * to, in the fetch callback.
     */
    private List<MusicItem> mFinalMusicList = new ArrayList<>();                    //完整伴奏音乐列表

    /**
     * Index into mMusicList; readers reduce it modulo the size because deletions can leave it at
     * or past the end.
     */
    private int mCurrentPlayIndex;                                                  //当前播放伴奏的序号
    /**
     * Pending correction applied the next time the index advances; deleteMusic decrements it in
     * LOOP mode, and playMusic, playNext and getMusicPlayTimeStamp reset it to 0.
     */
    private int mNextPlayOffset=0;                                                  //播放下一个伴奏
    /**
     * Must be set through setAccompanyStatus before deleteMusic, playNext or a download completes,
     * since all of them dereference it.
     */
    private AccompanyStatus mAccompanyStatus;                                       //伴奏状态
    private BroadcastReceiver mHeadSetReceiver;                                     //耳机插拔事件接收器
    private MusicCgiHelperInterface mMusicCgiHelper;                                //下载伴奏接口
    private MusicDownloaderInterface mMusicDownloader;                              //下载伴奏接口
    private MusicDubInterface mMusicDubInterface;                                   //伴奏服务sdk接口

    /**
     * The status object is changed in place by this class (musicResStatus, musicStatus,
     * playingMusic, isPlaying), so the caller sees those updates.
     */
    public void setAccompanyStatus(AccompanyStatus status) {
        mAccompanyStatus = status;
    }

    /**
     * The headset receiver is registered on the given context as soon as the object is built,
     * and unregistered by quitAccompany.
     */
    public MusicManager(Context context,
                 ToastInterface toast,
                 LogInterface logInterface,
                 MusicCgiHelperInterface musicCgiHelper,
                 MusicDubInterface musicDubInterface,
                 MusicDownloaderInterface musicDownloader) {
        // Used only to check whether a wired headset is on before each track opens.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mContext = context;
        log = logInterface;
        mToast = toast;
        mMusicCgiHelper = musicCgiHelper;
        mMusicDubInterface = musicDubInterface;
        mMusicDownloader = musicDownloader;
        initHeadStatusListener();
    }

    /**
     * Calls unregisterReceiver, which on Android throws IllegalArgumentException for a receiver
     * that is not registered, so this must run once per constructed instance; the engine is then
     * opened with no files and stopped.
     */
    public void quitAccompany() {
        mContext.unregisterReceiver(mHeadSetReceiver);
        getMusicService().open(null, null);
        getMusicService().stop(1);
    }

    public AccompanyStatus getCurAccompanyStatus() {
        return mAccompanyStatus;
    }

    public MusicItem getPlayingMusicItem() {
        // Requires playMusic to have set a non-empty list; the modulo keeps a stale index in
        // range, e.g. index 3 with 3 items gives item 0.
        return mMusicList.get(mCurrentPlayIndex % mMusicList.size());
    }

    public void removeAllListeners() {
        mLyricDisplayListener = null;
        mMusicStatusListener = null;
    }

    public void setLyricDisplayListener(MusicManagerServiceInterface.LyricDisplayListener listener) {
        mLyricDisplayListener = listener;
    }

    public void setMusicStatusListener(MusicManagerServiceInterface.MusicStatusListener listener) {
        mMusicStatusListener = listener;
    }

    /**
     * Removes the first item with this songId and adjusts the index so the next track stays the
     * same. In LOOP with [A,B,C] playing B (index 1), deleting A sets offset -1, and playNext then
     * computes (1+1-1)%2=1, which is C. In SINGLE the index is only shifted when the deleted item
     * lies before it.
     */
    public void deleteMusic(String songId) {
        for (int i = 0; i < mMusicList.size(); ++i) {
            MusicItem item = mMusicList.get(i);
            if (item.songId.equals(songId)) {
                if (mAccompanyStatus.loopMode == AccompanyStatus.LoopMode.LOOP) {
                    if (mCurrentPlayIndex >= i) {
                        mNextPlayOffset--;
                    }
                } else if (mAccompanyStatus.loopMode == AccompanyStatus.LoopMode.SINGLE) {
                    if (mCurrentPlayIndex > i) {
                        mCurrentPlayIndex--;
                    }
                }
                // Logged before the removal, so the logged list still contains the deleted item.
                LiveLogger.onlineLogImmediately().i("直播界面删除伴奏成功", TAG, "delete music: " + item.songName
                        + " from music list, current music list: " + getAllMusicName());

                mMusicList.remove(item);
                break;
            }
        }
    }

    public void playMusic(List<MusicItem> musicList, int startIndex) {
        // Invalid input returns without touching the current list, index or engine.
        if (musicList == null
                || musicList.size() == 0
                || startIndex < 0
                || startIndex > musicList.size() - 1) {
            return;
        }
        // Registers the end-of-track handler before the first track starts.
        initMusicService();
        // A new list invalidates any offset left by deletions in the old one.
        mNextPlayOffset = 0;
        mMusicList = musicList;
        mCurrentPlayIndex = startIndex;
        log.i(TAG, "on playMusic, music list: " + getAllMusicName()
                + " startIndex: " + startIndex);
        playMusic(mMusicList.get(mCurrentPlayIndex));
    }

    public void enableMix(int flag) {
        log.i(TAG, "enable mix, set flag:" + flag);
        getMusicService().enableMix(flag);
    }

    public void enableLoopback(int flag) {
    }

    /**
     * 设置伴奏音量
     */
    private void setVolume(final float volume) {
        // Volume, like the mode switches below, is applied on the UI thread through ThreadCenter.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                getMusicService().setVolume(volume);
            }
        });
    }

    public void originMode() {
        log.i(TAG, "switch to origin music mode");
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                // Mode code 1 is origin; the download callback uses the same mapping (ACCOMPANY is
                // 2, otherwise 1).
                getMusicService().switchMode(1);
            }
        });
    }

    public void accompanyMode() {
        log.i(TAG, "switch to accompany music mode");
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                getMusicService().switchMode(2);
            }
        });
    }

    /**
     * Reading the timestamp also commits the pending offset. floorMod keeps the index
     * non-negative: index 0 with offset -1 and 3 items gives 2.
     */
    public Pair<MusicItem, Integer> getMusicPlayTimeStamp() {
        int timeStamp = getMusicService().getTimestamp();
        if (mMusicList.size() == 0) {
            return new Pair<MusicItem, Integer>(null, timeStamp);
        }
        mCurrentPlayIndex = Math.floorMod(mCurrentPlayIndex + mNextPlayOffset, mMusicList.size());
        MusicItem item = mMusicList.get(mCurrentPlayIndex);
        mNextPlayOffset = 0;
        return new Pair<>(item, timeStamp);
    }

    /**
     * 结束伴奏
     */
    public void stopAccompany() {
        // A one-element array lets the listener update the last push time from inside the
        // anonymous class.
        final long[] lastUpdateTime = {System.currentTimeMillis()};
        // Fades from the engine's current volume to 0 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(getMusicService().getVolume(), 0.0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float volume = (float) animation.getAnimatedValue();
                long curTime = System.currentTimeMillis();
                // Pushes at most one volume change per 50 ms, so the final value may be skipped;
                // stop at the end ends playback anyway.
                if (curTime - lastUpdateTime[0] > 50) {
                    lastUpdateTime[0] = System.currentTimeMillis();
                    getMusicService().setVolume(volume);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Playback stops only when the fade ends; a cancelled animation leaves the track
                // playing.
                getMusicService().stop(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private MusicDubInterface getMusicService() {
        return mMusicDubInterface;
    }


    private void initMusicService() {
        getMusicService().setNotify(new MusicDubNotify() {
            @Override
            public int musicDubNotify(int i) {
                log.i(TAG, "on musicDubNotify, event: " + i);
                // Event 0 is treated as the track having finished; other events are only logged.
                if (i == 0) {
                    playNext();
                }
                return 0;
            }

            @Override
            public void onPushMusicDubLrcTime(long l, long l1) {

            }
        });
    }

    /**
     * 初始化插拔耳机监听器
     */
    private void initHeadStatusListener() {
        mHeadSetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // State 0 is unplugged and 1 is plugged; mix stays 1 in both cases, and only the
                // loopback flag follows the headset.
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {
                            enableMix(1);
                            enableLoopback(0);
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            enableMix(1);
                            enableLoopback(1);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mHeadSetReceiver, filter);
    }

    /**
     * 播放下一首伴奏
     */
    private void playNext() {
        // When deletions have emptied the list, playback is marked stopped and listeners get STOP
        // instead of a new track.
        if (mMusicList.size() == 0) {
            mAccompanyStatus.isPlaying = false;
            if (mMusicStatusListener != null) {
                mMusicStatusListener.onMusicStatusChanged(MusicManagerServiceInterface.MusicStatusListener.ChangeAction.STOP);
            }
            return;
        }
        MusicItem nextMusic;

        if (mAccompanyStatus.loopMode == AccompanyStatus.LoopMode.LOOP) {
            // LOOP advances by one plus the pending offset and wraps around: with 3 items and
            // index 2, offset 0, the next index is 0. The SINGLE branch replays the current index
            // and leaves the offset as it is.
            mCurrentPlayIndex = (mCurrentPlayIndex + 1 + mNextPlayOffset) % mMusicList.size();
            nextMusic = mMusicList.get(mCurrentPlayIndex);
            mNextPlayOffset = 0;
            log.i(TAG, "playNext, on loop: " + nextMusic.songName + " currentMusicIndex: " + mCurrentPlayIndex);
        } else {
            nextMusic = mMusicList.get(mCurrentPlayIndex % mMusicList.size());
            log.i(TAG, "playNext, on single: " + nextMusic.songName + " currentMusicIndex: " + mCurrentPlayIndex);
        }

        playMusic(nextMusic);
    }

    /**
     * A cached full-info item goes straight to download; otherwise the async fetch fills the cache
     * and then downloads.
     */
    private void playMusic(MusicItem item) {
        log.i(TAG, "playMusic: " + item.songName);
        log.i(TAG, "Music List: " + getAllMusicName());
        MusicItem fullInfoMusic = getFullInfoMusic(item);
        if (fullInfoMusic != null) {
            mMusicDownloader.download(fullInfoMusic, mMusicDownloadListener);
        } else {
            mMusicCgiHelper.fetchMusicFullInfo(item, mFetchMusicCallBack);
        }
    }

    private MusicItem getFullInfoMusic(MusicItem musicItem) {
        if (musicItem == null) {
            return null;
        }
        for (MusicItem item : mFinalMusicList) {
            // The first cached entry with the same songId wins.
            if (item.songId.equals(musicItem.songId)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Parses result.music from the response. Empty or unparsable responses show a toast, while an
     * exception is only logged.
     */
    private MusicCgiHelperInterface.FetchMusicCallBack mFetchMusicCallBack = new MusicCgiHelperInterface.FetchMusicCallBack() {
        @Override
        public void onCallBack(JSONObject jsonObject) {
            //判断返回结果是否为空
            if (jsonObject == null || !jsonObject.has("result")) {
                mToast.showToast("播放失败");
                LiveLogger.onlineLogImmediately().w("直播页面伴奏拉取失败", TAG, "downloadMusicFromCgi  onDownLoadFailed.");
                return;
            }
            try {
                MusicItem fullInfoMusic = com.tencent.falco.base.libapi.music.MusicItem.parse(jsonObject.getJSONObject("result")
                        .getJSONObject("music"));
                if (fullInfoMusic == null) {
                    mToast.showToast("播放失败");
                    LiveLogger.onlineLogImmediately().w("直播页面伴奏拉取失败", TAG, "downloadMusicFromCgi  onDownLoadFailed.");
                    return;
                }
                // Cached before downloading, so replaying this song skips the fetch.
                mFinalMusicList.add(fullInfoMusic);
                mMusicDownloader.download(fullInfoMusic, mMusicDownloadListener);
            } catch (Exception e) {
                log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    };


    private MusicDownloaderInterface.MusicDownloadListener mMusicDownloadListener = new MusicDownloaderInterface.MusicDownloadListener() {
        @Override
        public void downloadFailed(MusicItem musicItem, String url, int errorCode, String errorMsg) {
            mToast.showToast("播放失败");
            LiveLogger.onlineLogImmediately().e("直播界面下载伴奏失败", TAG,
                    "url = " + url + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        }

        @Override
        public void onProgressUpdate(MusicItem musicItem, int rate) {

        }

        @Override
        public void downloadComplete(MusicItem musicItem, String originUrl, String originFile, String accompanyUrl, String accompanyFile) {
            LiveLogger.onlineLogImmediately().d("直播页面下载伴奏成功", TAG, "music: " + musicItem.songName + " download complete, originUrl: " + originUrl + " originFile: " + originFile + " accompanyUrl: " + accompanyUrl + " accompanyFile: " + accompanyFile);
            // Bit 1 means no accompany URL and bit 2 means no origin URL. E.g. only origin present
            // gives 1, which is ORIGIN_ONLY and forces ORIGIN mode; both missing gives 3, which is
            // NONE and leaves musicStatus unchanged. A missing part's file is blanked so open gets
            // an empty path.
            int downloadFlag = 0;
            if (TextUtils.isEmpty(accompanyUrl)) {
                accompanyFile = "";
                downloadFlag |= 1;
            }

            if (TextUtils.isEmpty(originUrl)) {
                originFile = "";
                downloadFlag |= 2;
            }
            switch (downloadFlag) {
                case 0:
                    mAccompanyStatus.musicResStatus = AccompanyStatus.MusicResStatus.BOTH;
                    break;
                case 1:
                    mAccompanyStatus.musicResStatus = AccompanyStatus.MusicResStatus.ORIGIN_ONLY;
                    mAccompanyStatus.musicStatus = AccompanyStatus.MusicStatus.ORIGIN;
                    break;
                case 2:
                    mAccompanyStatus.musicResStatus = AccompanyStatus.MusicResStatus.ACCOMPANY_ONLY;
                    mAccompanyStatus.musicStatus = AccompanyStatus.MusicStatus.ACCOMPANY;
                    break;
                case 3:
                    mAccompanyStatus.musicResStatus = AccompanyStatus.MusicResStatus.NONE;
                    break;
                default:
                    break;
            }

            //播放前停止上一首伴奏
            getMusicService().stop(1);

            // The engine is re-initialised for every track; failure aborts silently, with no toast
            // or status change.
            if (!getMusicService().init()) {
                log.e(TAG, "init MusicService failed");
                return;
            }
            if (mAudioManager == null) {
                return;
            }
            //设置伴奏音量
            float musicVolume = mAccompanyStatus.accompanyVolume / 100.0f;
            log.i(TAG, "set volume: " + musicVolume);
            // accompanyVolume is on a 0–100 scale, so 80 becomes 0.8. The set is posted to the UI
            // thread and may land after the open and play below.
            setVolume(musicVolume);
            //设置耳返
            if (mAudioManager.isWiredHeadsetOn()) {
                log.e("enableMix", "init flag:1");
                enableMix(1);
                enableLoopback(1);
            } else {
                log.e("enableMix", "init flag:0");
                enableMix(1);
                enableLoopback(0);
            }
            //初始化伴奏
            boolean isOpenSucc = getMusicService().open(originFile, accompanyFile);
            LiveLogger.onlineLogImmediately().i("直播页面打开伴奏成功", TAG, "is open success: " + isOpenSucc);

            if (isOpenSucc) {
                //播放伴奏
                boolean isPlaySucc = getMusicService().play();
                // This call also commits any pending offset, and its item becomes playingMusic;
                // isPlaying is set whenever open succeeded, while play's result is only logged.
                mAccompanyStatus.playingMusic = getMusicPlayTimeStamp().first;
                mAccompanyStatus.isPlaying = true;
                if (mLyricDisplayListener != null) {
                    mLyricDisplayListener.displayLyric(musicItem);
                }
                //关闭循环模式
                getMusicService().enableLoop(0);
                //更新伴奏模式（原唱/伴奏）
                getMusicService().switchMode(mAccompanyStatus.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY ? 2 : 1);
                log.i(TAG, "init MusicServiceStatus, musicStatus: " + (mAccompanyStatus.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY ? "accompany " : "origin "));
                if (mMusicStatusListener != null) {
                    mMusicStatusListener.onMusicStatusChanged(MusicManagerServiceInterface.MusicStatusListener.ChangeAction.START);
                }
                LiveLogger.onlineLogImmediately().i("直播页面播放伴奏成功", TAG, "is play success: " + isPlaySucc);
            }

        }
    };


    /**
     * Builds e.g. "[ A, B ]" by trimming the trailing ", " from "[ A, B, "; an empty list yields "
     * ]". mMusicList must already be set.
     */
    private String getAllMusicName() {
        String musicNames = "[ ";
        for (MusicItem item : mMusicList) {
            musicNames += item.songName + ", ";
        }
        musicNames = musicNames.substring(0, musicNames.length() - 2) + " ]";
        return musicNames;
    }

}

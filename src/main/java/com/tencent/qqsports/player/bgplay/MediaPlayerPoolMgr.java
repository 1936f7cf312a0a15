/*
 * Keeps a process-wide, static pool of wrapped media players. It holds an idle queue of at most
 * one stopped player, a queue of at most two preloaded or paused players, and one reference marked
 * as the active background player. obtainMediaPlayer takes a player from the idle queue first,
 * then from a full preload queue, and otherwise creates one. recycleMediaPlayer sends a player
 * back to the preload queue while it still holds a playing or paused video, and otherwise to the
 * idle queue or to release. Background play begins with startBgPlay, gets its listeners in
 * onPlayerDetach, and ends with startFgPlay or a stop; the foreground, network, memory and login
 * listeners that drive this only act after init registers them.
 */
package com.tencent.qqsports.player.bgplay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.manager.MemoryMonitorManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.module.notification.PlayerBgPlayMgr;
import com.tencent.qqsports.player.module.notification.PlayerBgPlayService;
import com.tencent.qqsports.player.utils.PlayerUtils;
import com.tencent.qqsports.player.vpropgress.VideoPosManager;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Description:播放器池管理类
 */
public class MediaPlayerPoolMgr {
    private static final String TAG = "MediaPlayerPoolMgr";
    /**
     * Delay in milliseconds between going to background and the notification-service check, passed
     * to UiThreadUtil.postDelay.
     */
    private static final int DELAY_DUR_START_SVS = 150;
    /**
     * Start time of the open background-play reporting span; zero or less means no span is open,
     * which lets bossBgPlayPageStart and bossBgPlayPageEnd pair up and ignore repeated calls.
     */
    private static long mBgPlayStartTime;

    private static final int PRELOAD_MAXSIZE = 2; // 缓存的预加载mediaplayer数量
    private static final int PLAYING_MAXSIZE = 1; // 缓存的已停止mediaplayer数量

    /**
     * Idle FIFO of stopped players ready for reuse; recycleStoppedPlayer bounds it by
     * PLAYING_MAXSIZE and obtainMediaPlayer polls it first.
     */
    private static LinkedList<WrapMediaPlayer> mediaPlayerLst = new LinkedList<WrapMediaPlayer>();
    /**
     * FIFO of players holding a preloaded or paused video; addPreloadPlayer evicts the oldest
     * entry once PRELOAD_MAXSIZE is reached.
     */
    private static LinkedList<WrapMediaPlayer> mPreloadPlayers = new LinkedList<WrapMediaPlayer>();
    private static WrapMediaPlayer mBgActiveMediaPlayer; // 当前有效的后台播放器

    /**
     * Any network change while the background player is playing or paused stops both the player
     * and the notification service; with no background player, or one that is neither playing nor
     * paused, nothing happens.
     */
    private static NetworkChangeReceiver.OnNetStatusChangeListener mNetChangeListener = (oldNetStatus,
            newNetStatus, oldSubStatus, newSubStatus) -> {
        Loger.i(TAG, "network change when bg playing, oldNetStatus: " + oldNetStatus + ", new netstatus: "
                + newNetStatus);
        if (isBgActivePlaying() || isBgActivePausing()) {
            stopBgPlayerAndSvs();
        }
    };

    /**
     * Coming to foreground cancels a pending service start and stops the service; going to
     * background only schedules the delayed check instead of starting the service at once.
     */
    private static Foreground.ForegroundListener FOREGROUND_LISTENER = new Foreground.ForegroundListener() {
        @Override
        public void onBecameForeground() {
            Loger.d(TAG, "-->onBecameForeground()--");
            cancelStartNotifySvs();
            stopBgSvs();
        }

        @Override
        public void onBecameBackground() {
            Loger.d(TAG, "onBecameBackground, dealy and start notify start service");
            delayStartNotifySvs();
        }
    };

    /**
     * Built once on first use and reused, so the same instance can later be removed from the UI
     * queue by cancelStartNotifySvs.
     */
    private static Runnable mStartSvsAct;

    private MediaPlayerPoolMgr() {}

    /**
     * After DELAY_DUR_START_SVS ms, stops the background player if config forbids background play,
     * or starts the notification service with the current match info and opens the reporting span
     * if config allows it and the player is still playing. On each call after the first, the
     * pending run is removed before posting again, so rapid background switches leave one pending
     * run.
     */
    private static void delayStartNotifySvs() {
        if (mStartSvsAct == null) {
            mStartSvsAct = () -> {
                boolean enableBgPlayOnConfig = isEnableBgPlayOnConfig();
                Loger.i(TAG, "delayStartNotifySvs, enableBgPlayOnConfig: " + enableBgPlayOnConfig);
                if (!enableBgPlayOnConfig) {
                    stopBgPlayer();
                }
                if (enableBgPlayOnConfig && isBgActivePlaying()) {
                    PlayerBgPlayMgr.startService(CApplication.getAppContext(), getMatchInfo());
                    bossBgPlayPageStart();
                }
            };
        } else {
            cancelStartNotifySvs();
        }
        UiThreadUtil.postDelay(mStartSvsAct, DELAY_DUR_START_SVS);
    }

    /**
     * Does nothing when the runnable was never created; removing a run that is not queued has no
     * effect on the UI queue.
     */
    private static void cancelStartNotifySvs() {
        if (mStartSvsAct != null) {
            UiThreadUtil.removeRunnable(mStartSvsAct);
        }
    }

    /**
     * Only the low-info level acts, releasing every player in both cached queues; the warning and
     * fatal levels are empty here.
     */
    private static MemoryMonitorManager.MemoryStateListener mMemoryStateListener = new MemoryMonitorManager.MemoryStateListener() {
        @Override
        public void onMemoryLowWarning(long percent, long max, long used) {

        }

        @Override
        public void onMemoryLowInfo(long percent, long max, long used) {
            Loger.i(TAG, "onMemoryLowInfo, percent: " + percent + ", max: " + max + ", used: " + used);
            releaseCachedPlayers();
        }

        @Override
        public void onMemoryLowFatal(long percent, long max, long used) {

        }
    };

    /**
     * Login success and logout both release the preloaded players, so players loaded before the
     * account change are not handed out; a cancelled login keeps them.
     */
    private static LoginStatusListener mLoginiStatusListener = new LoginStatusListener() {
        @Override
        public void onLoginSuccess() {
            Loger.d(TAG, "onLoginSuccess");
            releasePlayerList(mPreloadPlayers);
        }

        @Override
        public void onLoginCancel() {
            Loger.d(TAG, "onLoginCancel");
        }

        @Override
        public void onLogout(boolean isLoginInvalid) {
            Loger.d(TAG, "onLogout");
            releasePlayerList(mPreloadPlayers);
        }
    };

    /**
     * 初始化，注册各种监听器
     */
    public static void init() {
        // The notification channel is created before the service can be started; the four listener
        // instances registered below are the same ones release removes.
        Loger.d(TAG, "-->init()--");
        PlayerBgPlayService.createNotificationChannel(CApplication.getAppContext());
        NetworkChangeReceiver.getInstance().addBgFgNetChangeListener(mNetChangeListener);
        Foreground.getInstance().addListener(FOREGROUND_LISTENER);
        MemoryMonitorManager.getInstance().registerMemoryStateListener(mMemoryStateListener);
        LoginModuleMgr.addLoginStatusListener(mLoginiStatusListener);
    }

    /**
     * 反初始化，注销各种监听器
     */
    public static void release() {
        // Only unregisters listeners; the cached players and the background player reference are
        // left as they are.
        NetworkChangeReceiver.getInstance().removeBgFgNetChangedListener(mNetChangeListener);
        Foreground.getInstance().removeListener(FOREGROUND_LISTENER);
        MemoryMonitorManager.getInstance().unregisterMemoryStateListener(mMemoryStateListener);
        LoginModuleMgr.removeLoginStatusListener(mLoginiStatusListener);
    }

    /**
     * Built lazily in onPlayerDetach and shared by every player that later becomes the background
     * player.
     */
    private static WrapMediaPlayer.IPlayAudioFocusListener mOnAudioFocusListenr;
    private static ITVKMediaPlayer.OnErrorListener mOnErrorListener;
    private static ITVKMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * 设置后台播放播放器
     */
    public static boolean startBgPlay(WrapMediaPlayer mediaPlayer) {
        // Only a player that is playing now can become the background player; pauseBgPlayer runs
        // first on the previous background player, closing its reporting span before the reference
        // is replaced. Null or non-playing input returns false and changes nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseBgPlayer();
            mBgActiveMediaPlayer = mediaPlayer;
            return true;
        }
        return false;
    }

    public static void startFgPlay(WrapMediaPlayer mediaPlayer) {
        Loger.d(TAG, "startFgPlay ...");
        // Acts only when the player returning to the foreground is the background one: its
        // listeners are cleared, the service is stopped with its span closed, and the reference is
        // dropped.
        if (mBgActiveMediaPlayer == mediaPlayer) {
            PlayerHelper.clearMediaPlayerListeners(mBgActiveMediaPlayer);
            stopBgSvs();
            mBgActiveMediaPlayer = null;
        }
    }

    /**
     * 播放器分离回调，若为后台播放器则设置错误、完成及音频焦点监听
     */
    public static void onPlayerDetach(WrapMediaPlayer mediaPlayer) {
        Loger.d(TAG, "-->onPlayerDetach()--mBgActiveMediaPlayer:" + mBgActiveMediaPlayer);
        // Listeners go only onto the active background player, each created once. Error and
        // completion stop both player and service, while audio focus loss and regain pause and
        // resume through PlayerBgPlayMgr instead of calling the player directly.
        if (mBgActiveMediaPlayer == mediaPlayer) {
            if (mOnErrorListener == null) {
                mOnErrorListener = (mp, model, errCode, pos, detailInfo, info) -> {
                    Loger.i(TAG, "onError, model: " + model + ", errCode: " + errCode + "pos: " + pos
                            + ", detailInfo: " + detailInfo + ", info: " + info);
                    stopBgPlayerAndSvs();
                    return false;
                };
            }
            if (mOnCompletionListener == null) {
                mOnCompletionListener = (mp) -> {
                    stopBgPlayerAndSvs();
                };
            }
            if (mOnAudioFocusListenr == null) {
                mOnAudioFocusListenr = new WrapMediaPlayer.IPlayAudioFocusListener() {
                    @Override
                    public void onPlayLossAudioFocus(ITVKMediaPlayer iTVKMediaPlayer) {
                        Loger.i(TAG, "onPlayLossAudioFocus and pause play");
                        PlayerBgPlayMgr.pauseBgPlay(CApplication.getAppContext());
                    }

                    @Override
                    public void onPlayRegainAudioFocus(ITVKMediaPlayer iTVKMediaPlayer) {
                        Loger.i(TAG, "onPlayRegainAudioFocus and resume play");
                        PlayerBgPlayMgr.resumeBgPlay(CApplication.getAppContext());
                    }
                };
            }
            mBgActiveMediaPlayer.setOnErrorListener(mOnErrorListener);
            mBgActiveMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mBgActiveMediaPlayer.setOnPlayFocusListener(mOnAudioFocusListenr);
        }
    }

    /**
     * Stops the player before the service; stopBgSvs also closes the reporting span.
     */
    private static void stopBgPlayerAndSvs() {
        stopBgPlayer();
        stopBgSvs();
    }

    private static void stopBgPlayer() {
        // Only stops playback; the reference stays set, so startFgPlay can still match this player
        // later.
        if (mBgActiveMediaPlayer != null) {
            mBgActiveMediaPlayer.stop();
        }
    }

    public static void pauseBgPlayer() {
        // Pauses only from the playing state and closes the span, so a call while paused or with
        // no background player does nothing.
        if (isBgActivePlaying()) {
            mBgActiveMediaPlayer.pause();
            bossBgPlayPageEnd();
        }
    }

    public static void startBgPlayer() {
        // Counterpart of pauseBgPlayer: resumes only from the paused state and reopens the span.
        if (isBgActivePausing()) {
            mBgActiveMediaPlayer.start();
            bossBgPlayPageStart();
        }
    }

    /**
     * 当前是否在后台播放
     */
    public static boolean isBgActivePlaying() {
        return mBgActiveMediaPlayer != null && mBgActiveMediaPlayer.isPlaying();
    }

    public static String getBgPlayingMid() {
        // Null when there is no background player, it is neither playing nor paused, or its video
        // carries no MatchDetailInfo with match info.
        MatchInfo info = isBgActivePlaying() || isBgActivePausing() ? getMatchInfo() : null;
        return info != null ? info.getMid() : null;
    }

    private static boolean isBgActivePausing() {
        return mBgActiveMediaPlayer != null && mBgActiveMediaPlayer.isPausing();
    }

    private static void bossBgPlayPageStart() {
        // A start while a span is open is ignored, so repeated starts do not reset the clock.
        if (mBgPlayStartTime <= 0 && mBgActiveMediaPlayer != null) {
            mBgPlayStartTime = System.currentTimeMillis();
            AutoBossMgr.onBgPlayPageStart(ActivityManager.getInstance().getTopActivity(), getBossBgPlayParams());
        }
    }

    private static void bossBgPlayPageEnd() {
        if (mBgPlayStartTime > 0 && mBgActiveMediaPlayer != null) {
            // Example: a span opened at 10,000 ms and closed at 70,000 ms reports 60,000 ms, then
            // the start time returns to 0 so the next start opens a new span.
            long duration = System.currentTimeMillis() - mBgPlayStartTime;
            AutoBossMgr.onBgPlayPageStop(ActivityManager.getInstance().getTopActivity(), duration, getBossBgPlayParams());
            mBgPlayStartTime = 0;
        }
    }

    private static Properties getBossBgPlayParams() {
        Properties proper = WDKBossStat.obtainProperty();
        if (mBgActiveMediaPlayer != null) {
            final IVideoInfo videoInfo = mBgActiveMediaPlayer.getVideoInfo();
            final Object extraInfo = videoInfo.getExtraInfo();
            // matchId is added only for MatchDetailInfo extra info; vid and programid are added
            // for any background player.
            if (extraInfo instanceof MatchDetailInfo) {
                WDKBossStat.putKeValueToProperty(proper, "matchId", ((MatchDetailInfo) extraInfo).getMid());
            }
            WDKBossStat.putKeValueToProperty(proper, "vid", mBgActiveMediaPlayer.getVid());
            WDKBossStat.putKeValueToProperty(proper, "programid", mBgActiveMediaPlayer.getProgramId());
        }
        return proper;
    }

    /**
     * 预加载vid
     *
     * @param vidInfo
     * @param autoPlay
     */
    public static void preloadVideoList(Context context, List<IVideoInfo> vidInfo, boolean autoPlay, Properties props) {
        // A null or empty list does nothing. Entries are preloaded in order, and a list of three
        // leaves at most two players in the preload queue, because each further entry reuses or
        // evicts an earlier one.
        if (!CollectionUtils.isEmpty(vidInfo)) {
            for (IVideoInfo info : vidInfo) {
                preloadVideo(context, info, autoPlay, props);
            }
        }
    }

    public static void preloadVideo(Context context, IVideoInfo videoInfo, boolean autoPlay, Properties properties) {
        final String vid = videoInfo != null ? videoInfo.getVid() : null;
        // Skips null info, an empty vid, or a vid already queued, so a vid repeated in the list is
        // preloaded once.
        if (!TextUtils.isEmpty(vid) && !isInPreloadPlayers(vid)) {
            // When the idle queue is empty and the preload queue is full, this takes a player out
            // of the preload queue, which keeps the add below from overflowing it.
            final WrapMediaPlayer preloader = obtainMediaPlayer();
            // Only an ad strategy judged invalid is replaced with the immersive default; this and
            // the autoPlay flag are written onto the caller's video info object.
            if (IVideoInfoUtils.isVideoAdStrategyInvalid(videoInfo)) {
                videoInfo.setAdStrategy(PlayerUtils.getImmersiveAdStrategy());
            }
            videoInfo.setAutoPlay(autoPlay);
            Loger.d(TAG, "preload video, vid: " + vid + ", title: " + videoInfo.getTitle() + ", player: " + preloader);
            preloader.preload(context, videoInfo,
                    VideoPosManager.getVideoPos(vid), properties);
            addPreloadPlayer(preloader);
        }
    }

    private static boolean isInPreloadPlayers(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            for (WrapMediaPlayer mediaPlayer : mPreloadPlayers) {
                if (TextUtils.equals(vid, mediaPlayer.getVid())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static void addPreloadPlayer(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // Example: with the queue [A, B] full, adding C polls A into recycleStoppedPlayer,
            // leaving [B, C].
            if (mPreloadPlayers.size() >= PRELOAD_MAXSIZE) {
                recycleStoppedPlayer(mPreloadPlayers.poll());
            }
            mPreloadPlayers.offer(mediaPlayer);
        }
    }

    /**
     * 获取预加载的视频播放器
     */
    public static WrapMediaPlayer obtainPreloadPlayer(String vid, int strategy) {
        if (!TextUtils.isEmpty(vid)) {
            for (WrapMediaPlayer mediaPlayer : mPreloadPlayers) {
                // A match needs both the same vid and the same ad strategy; the player leaves the
                // queue so it cannot be handed out twice, and the method returns right after the
                // removal.
                if (TextUtils.equals(vid, mediaPlayer.getVid()) && strategy == mediaPlayer.getAdStrategy()) {
                    mPreloadPlayers.remove(mediaPlayer);
                    Loger.d(TAG, "vid : " + vid + ", adStrategy : "+ strategy  +", will reuse preload mediaplayer : " + mediaPlayer);
                    return mediaPlayer;
                }
            }
        }
        return null;
    }

    public static WrapMediaPlayer obtainMediaPlayer() {
        // Source order: the idle queue first; then, only when the preload queue is full, one of
        // its players; otherwise a new player.
        WrapMediaPlayer mediaPlayer = mediaPlayerLst.poll();
        if (mediaPlayer == null) {
            if (mPreloadPlayers.size() >= PRELOAD_MAXSIZE) {
                // 复用缓存的预加载的播放器
                WrapMediaPlayer preLoadingMP = null;
                for (WrapMediaPlayer item : mPreloadPlayers) {
                    // Prefers the first player whose state value is at least 22; failing that, it
                    // takes the first one seen below that value, which in FIFO order is the
                    // oldest.
                    if (item.getPlayerState() >= 22) {
                        mPreloadPlayers.remove(item);
                        mediaPlayer = item;
                        Loger.d(TAG, "reuse stopped or error media player, vid: " + item.getVid() + ", mediaPlayer: " + mediaPlayer);
                        break;
                    } else {
                        if (preLoadingMP == null) {
                            preLoadingMP = item;
                        }
                    }
                }
                if (mediaPlayer == null) {
                    if (preLoadingMP != null) {
                        mPreloadPlayers.remove(preLoadingMP);
                        mediaPlayer = preLoadingMP;
                        Loger.d(TAG, "reuse the fst preloading media player, vid: " + mediaPlayer.getVid() + ", mediaPlayer: " + mediaPlayer);
                    }
                }
            }
            // A player taken from the preload queue is reset with onRecycle here; idle-queue
            // players already got onRecycle in recycleStoppedPlayer.
            if (mediaPlayer != null) {
                mediaPlayer.onRecycle();
            } else {
                // This is the only path that raises mStoredPlayerCount.
                mediaPlayer = createMediaPlayer();
                Loger.d(TAG, "create media player, mPreloadPlayers: " + mPreloadPlayers + ", mediaPlayerLst: " + mediaPlayerLst);
            }
        } else {
            Loger.d(TAG, "reuse the stopped player: " + mediaPlayer);
        }
        printPlayerCount("obtainMediaPlayer");
        return mediaPlayer;
    }

    /**
     * 回收mediaplayer，播放中或暂停的放入预加载缓存，否则按已停止播放器回收
     */
    public static void recycleMediaPlayer(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // The view and listeners are detached first so a cached player keeps no reference to
            // the old screen or callbacks.
            mediaPlayer.updatePlayerVideoView(null);
            PlayerHelper.clearMediaPlayerListeners(mediaPlayer);
            final String vid = mediaPlayer.getVid();
            final boolean playing = mediaPlayer.isPlaying();
            final boolean isPausing = mediaPlayer.isPausing();
            // A player with a vid that is playing or paused is kept, paused, in the preload queue,
            // so obtainPreloadPlayer can return it for the same vid and strategy; anything else
            // goes to the idle queue or is released.
            if (!TextUtils.isEmpty(vid) && (playing || isPausing)) {
                if (playing)
                    mediaPlayer.pause();
                Loger.d(TAG, "recycle paused player, vid: " + vid + ", player: " + mediaPlayer);
                addPreloadPlayer(mediaPlayer);
            } else {
                recycleStoppedPlayer(mediaPlayer);
            }
        }
    }

    /**
     * 要有回收机制,小于预设的最大容量才可回收
     */
    private static void recycleStoppedPlayer(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // With PLAYING_MAXSIZE of 1, one idle player is kept; a second is released and the
            // stored count drops.
            if (mediaPlayerLst.size() >= PLAYING_MAXSIZE) {
                Loger.d(TAG, "can not recycle and release it: " + mediaPlayer);
                releaseMediaPlayer(mediaPlayer);
            } else {
                Loger.d(TAG, "recycleStoppedPlayer: " + mediaPlayer);
                mediaPlayer.onRecycle();
                mediaPlayerLst.offer(mediaPlayer);
            }
            printPlayerCount("recycleStoppedPlayer");
        }
    }

    private static void stopBgSvs() {
        Loger.d(TAG, "-->stopBgSvs()");
        // Also used on the foreground path; bossBgPlayPageEnd does nothing if no span is open.
        PlayerBgPlayMgr.stopService(CApplication.getAppContext());
        bossBgPlayPageEnd();
    }

    private static MatchInfo getMatchInfo() {
        // Each step accepts null, so the result is null when there is no background player, no
        // video info, or the extra info is not MatchDetailInfo.
        IVideoInfo videoInfo = mBgActiveMediaPlayer != null ? mBgActiveMediaPlayer.getVideoInfo() : null;
        Object extraInfo = videoInfo != null ? videoInfo.getExtraInfo() : null;
        MatchDetailInfo detailInfo = extraInfo instanceof MatchDetailInfo ? (MatchDetailInfo) extraInfo : null;
        return detailInfo != null ? detailInfo.matchInfo : null;
    }

    /**
     * 检查是否打开推送渠道开关与应用后台播放开关配置
     *
     * @return true: 本地与系统设置都打开后台播放开关
     */
    public static boolean isEnableBgPlayOnConfig() {
        boolean systemEnableLiveBgPlay = PlayerBgPlayService.isLiveBgPlayPushChannelEnable(CApplication.getAppContext());
        Loger.d(TAG, "-->isEnableBgPlayOnConfig()--isLiveBgPlay:" + SpConfig.isLiveBgPlay()
                + ",systemEnableLiveBgPlay:" + systemEnableLiveBgPlay);
        // True only when both the in-app switch in SpConfig and the system push channel for live
        // background play are on.
        return SpConfig.isLiveBgPlay() && systemEnableLiveBgPlay;
    }

    /**==========================播放器mediaplayer 创建和释放 统一缓存管理=======================**/
    private static int mStoredPlayerCount; // 已创建且未释放的播放器个数

    /**
     * 创建播放器
     */
    private static WrapMediaPlayer createMediaPlayer() {
        // The counter tracks players created here and not yet released; releaseMediaPlayer is the
        // only place it falls.
        mStoredPlayerCount++;
        return WrapMediaPlayer.createMediaPlayer(CApplication.getApplication(), null);
    }

    /**
     * 释放播放器
     *
     * @param player
     */
    private static void releaseMediaPlayer(WrapMediaPlayer player) {
        if (player != null) {
            // Null is ignored, so the counter only drops for a real release.
            player.release();
            mStoredPlayerCount--;
        }
    }

    public static int getStoredPlayerCount() {
        return mStoredPlayerCount;
    }

    /**
     * Empties both cached queues; the background player reference itself is not cleared here.
     */
    private static void releaseCachedPlayers() {
        releasePlayerList(mPreloadPlayers);
        releasePlayerList(mediaPlayerLst);
    }

    private static void releasePlayerList(List<WrapMediaPlayer> playerLst) {
        if (playerLst != null && playerLst.size() > 0) {
            Iterator<WrapMediaPlayer> iterator = playerLst.iterator();
            while (iterator.hasNext()) {
                WrapMediaPlayer player = iterator.next();
                // Each entry is removed through the iterator before it is released, which empties
                // the list without a concurrent-modification error during the loop.
                iterator.remove();
                releaseMediaPlayer(player);
            }
        }
    }

    private static void printPlayerCount(String msg) {
    }

}

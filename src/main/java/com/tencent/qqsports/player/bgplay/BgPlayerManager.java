/*
 * Keeps one static background player that can keep playing after the app leaves the foreground,
 * and runs a notification service around it. A caller marks a playing player with startBgPlay.
 * When that player's view detaches, onPlayerDetach attaches error, completion and audio-focus
 * listeners that act through the service manager. After init registers the foreground and network
 * listeners, going to background schedules the service start 150 ms later. Returning to the
 * foreground cancels that start and stops the service, and a network change while the player is
 * playing or paused stops both player and service. Background play time is reported as paired
 * start/stop events tracked by mBgPlayStartTime.
 */
package com.tencent.qqsports.player.bgplay;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.module.notification.PlayerBgPlayMgr;
import com.tencent.qqsports.player.module.notification.PlayerBgPlayService;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.util.List;
import java.util.Properties;

/**
 * 后台通知播放机制：当app切到后台时弹出通知栏继续播放，切回前台时停止该通知
 */

public class BgPlayerManager {

    private static final String TAG = "BgPlayerManager";

    /**
     * Delay in milliseconds before the service-start runnable runs; a return to the foreground
     * inside this window cancels it, so the service never starts.
     */
    private static final int DELAY_DUR_START_SVS = 150;

    /**
     * Built lazily once and reused, so the exact instance that was posted can later be removed
     * from the UI-thread queue.
     */
    private static Runnable mStartSvsAct;

    /**
     * The only player eligible for background play, or null; set only by startBgPlay and cleared
     * only by startFgPlay.
     */
    private static WrapMediaPlayer mBgActiveMediaPlayer;

    /**
     * Start time of the open reporting period; 0 means no period is open, which keeps start and
     * stop reports paired.
     */
    private static long mBgPlayStartTime = 0;

    /**
     * These listeners are created on the first matching detach and then reused for every later
     * background player.
     */
    private static ITVKMediaPlayer.OnErrorListener mOnErrorListener;

    private static ITVKMediaPlayer.OnCompletionListener mOnCompletionListener;

    private static WrapMediaPlayer.IPlayAudioFocusListener mOnAudioFocusListenr;

    private static final NetworkChangeReceiver.OnNetStatusChangeListener mNetChangeListener = (oldNetStatus, newNetStatus, oldNetInfo, newNetInfo) -> {
        Loger.i(TAG, "network change when bg playing, oldNetStatus: " + oldNetStatus + ", new netstatus: " + newNetStatus);
        if (isBgActivePlaying() || isBgActivePausing()) { // 在后台播放或暂停时，只要网络发生变化就停止播放和退出服务
            stopBgPlayerAndSvs();
        }
    };

    private static final Foreground.ForegroundListener mForegroudListener = new Foreground.ForegroundListener() {

        @Override
        public void onBecameForeground() {
            Loger.d(TAG, "-->onBecameForeground()--");
            // 切到前台，取消延迟启动并停止通知栏服务
            BgPlayerManager.cancelStartNotifySvs();
            stopBgSvs();
        }

        @Override
        public void onBecameBackground() {
            Loger.d(TAG, "onBecameBackground, dealy and start notify start service");
            // 切到后台，延迟一定时间后，开启通知栏服务
            delayStartNotifySvs();
        }
    };

    private BgPlayerManager() {
    }

    /**
     * The first call builds the runnable; later calls remove any pending copy first, so repeated
     * background events leave one scheduled run. When it runs with the config disabled, it stops
     * the player and no service starts. With the config enabled and the player still playing, it
     * starts the service with the match info, which is null for a non-match video, and opens a
     * reporting period.
     */
    private static void delayStartNotifySvs() {
        if (mStartSvsAct == null) {
            mStartSvsAct = () -> {
                boolean enableBgPlay = isEnableBgPlayOnConfig();
                Loger.i(TAG, "delayStartNotifySvs, enableBgPlayOnConfig: " + enableBgPlay);
                if (!enableBgPlay) {
                    stopBgPlayer();
                }
                if (enableBgPlay && isBgActivePlaying()) {
                    // 若满足条件，开启通知栏续播并将比赛信息传递给BgService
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
     * Only removes a pending post; a service that has already started is left running.
     */
    private static void cancelStartNotifySvs() {
        if (mStartSvsAct != null) {
            UiThreadUtil.removeRunnable(mStartSvsAct);
        }
    }

    /**
     * Must run before any background handling happens: it creates the notification channel and
     * registers both listeners. release only unregisters them and does not stop a running player
     * or service.
     */
    public static void init() {
        Loger.d(TAG, "-->init()--");
        PlayerBgPlayService.createNotificationChannel(CApplication.getAppContext());
        NetworkChangeReceiver.getInstance().addBgFgNetChangeListener(mNetChangeListener);
        Foreground.getInstance().addListener(mForegroudListener);
    }

    public static void release() {
        NetworkChangeReceiver.getInstance().removeBgFgNetChangedListener(mNetChangeListener);
        Foreground.getInstance().removeListener(mForegroudListener);
    }

    /**
     * 前台启动后台播放
     * 1) 若已有后台播放，先暂停；
     * 2) 将开启后台播放的player作为后台播放；
     * @param bgPlayer 后台播放的player
     * @return true: 后台播放成功； false: 后台播放失败
     */
    public static boolean startBgPlay(WrapMediaPlayer bgPlayer) {
        // Only a currently playing player is accepted; a null or paused one returns false and
        // leaves the current player untouched. A different active player is paused first, which
        // also closes its reporting period. Passing the same player again just returns true.
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            if (mBgActiveMediaPlayer != bgPlayer) {
                BgPlayerManager.pauseBgPlayer();
            }
            mBgActiveMediaPlayer = bgPlayer; // 有播放中的player才做通知
            return true;
        }
        return false;
    }

    /**
     * 前台继续续播
     * @param player player实例
     */
    public static void startFgPlay(WrapMediaPlayer player) {
        Loger.d(TAG, "startFgPlay ...");
        // 1) 若前台player==后台player,则为后台续播前台，停止后台服务
        if (mBgActiveMediaPlayer == player && mBgActiveMediaPlayer != null) {
            PlayerHelper.clearMediaPlayerListeners(mBgActiveMediaPlayer);
            stopBgSvs();
            mBgActiveMediaPlayer.onStartFgPlay();
            mBgActiveMediaPlayer = null;
        }
        // 2) 否则只处理入参player
        else if (player != null) {
            player.onStartFgPlay();
        }
    }

    public static void onPlayerDetach(WrapMediaPlayer detachPlayer) {
        Loger.d(TAG, "-->onPlayerDetach()--mBgActiveMediaPlayer:" + mBgActiveMediaPlayer);
        // Acts only when the detached player is the registered background one; any other player is
        // ignored.
        if (mBgActiveMediaPlayer == detachPlayer) {
            mBgActiveMediaPlayer.onStartBgPlay();
            if (mOnErrorListener == null) {
                mOnErrorListener = (player, model, errorType, extra, msg, info) -> {
                    Loger.i(TAG, "onError, model: " + model + ", errCode: " + errorType + "pos: " + extra + ", detailInfo: " + msg + ", info: " + info);
                    stopBgPlayerAndSvs();
                    return false;
                };
            }
            if (mOnCompletionListener == null) {
                mOnCompletionListener = player -> stopBgPlayerAndSvs();
            }
            if (mOnAudioFocusListenr == null) {
                mOnAudioFocusListenr = new WrapMediaPlayer.IPlayAudioFocusListener() {

                    @Override
                    public void onPlayLossAudioFocus(ITVKMediaPlayer player) {
                        Loger.i(TAG, "onPlayLossAudioFocus and pause play");
                        // Loss of audio focus pauses through the service manager rather than on
                        // the player directly, so the notification side handles the pause as well.
                        PlayerBgPlayMgr.pauseBgPlay(CApplication.getAppContext());
                    }

                    @Override
                    public void onPlayRegainAudioFocus(ITVKMediaPlayer player) {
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

    private static void stopBgPlayerAndSvs() {
        stopBgPlayer();
        stopBgSvs();
    }

    /**
     * Stops playback but keeps the reference, so a later startFgPlay with the same player can
     * still match it.
     */
    private static void stopBgPlayer() {
        if (mBgActiveMediaPlayer != null) {
            mBgActiveMediaPlayer.stopAsync();
        }
    }

    /**
     * Pauses only a playing player and closes the reporting period; startBgPlayer is the reverse
     * and acts only on a paused player.
     */
    public static void pauseBgPlayer() {
        if (isBgActivePlaying()) {
            mBgActiveMediaPlayer.pause();
            bossBgPlayPageEnd();
        }
    }

    public static void startBgPlayer() {
        if (isBgActivePausing()) {
            mBgActiveMediaPlayer.start();
            bossBgPlayPageStart();
        }
    }

    /**
     * Looks for PlayerBgPlayService by class name among the running services. A null entry or a
     * null component gives a null name, which never equals the class name. Returns false when the
     * system service is not an ActivityManager.
     */
    public static boolean isBgServiceActive() {
        Context appContext = CApplication.getAppContext();
        Object activityService = appContext.getSystemService(Context.ACTIVITY_SERVICE);
        String bgClazzName = PlayerBgPlayService.class.getName();
        if (activityService instanceof ActivityManager) {
            ActivityManager am = (ActivityManager) activityService;
            List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo si : list) {
                ComponentName componentName = si != null ? si.service : null;
                String clazzName = componentName != null ? componentName.getClassName() : null;
                if (TextUtils.equals(bgClazzName, clazzName)) {
                    Loger.i(TAG, "bg player service is running");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBgActivePlaying() {
        return mBgActiveMediaPlayer != null && mBgActiveMediaPlayer.isPlaying();
    }

    public static String getBgPlayingMid() {
        // A mid is returned only while the player is playing or paused and its extra info is a
        // MatchDetailInfo with a non-null matchInfo; otherwise null.
        MatchInfo matchInfo = isBgActivePlaying() || isBgActivePausing() ? getMatchInfo() : null;
        return matchInfo != null ? matchInfo.getMid() : null;
    }

    private static boolean isBgActivePausing() {
        return mBgActiveMediaPlayer != null && mBgActiveMediaPlayer.isPausing();
    }

    private static void bossBgPlayPageStart() {
        // The guard stops repeated starts from resetting the time. Example: a start at 10000 ms
        // and a stop at 70000 ms report dur = 60000, then the field resets to 0.
        if (mBgPlayStartTime <= 0 && mBgActiveMediaPlayer != null) {
            mBgPlayStartTime = System.currentTimeMillis();
            AutoBossMgr.onBgPlayPageStart(com.tencent.qqsports.common.lifecircle.ActivityManager.getInstance().getTopActivity(), getBossBgPlayParams());
        }
    }

    private static void bossBgPlayPageEnd() {
        if (mBgPlayStartTime > 0 && mBgActiveMediaPlayer != null) {
            long dur = System.currentTimeMillis() - mBgPlayStartTime;
            AutoBossMgr.onBgPlayPageStop(com.tencent.qqsports.common.lifecircle.ActivityManager.getInstance().getTopActivity(), dur, getBossBgPlayParams());
            mBgPlayStartTime = 0;
        }
    }

    /**
     * matchId is added only for MatchDetailInfo extra info; vid and programid are added whenever a
     * player exists. With no player, the properties come back as obtained.
     */
    private static Properties getBossBgPlayParams() {
        Properties properties = WDKBossStat.obtainProperty();
        if (mBgActiveMediaPlayer != null) {
            IVideoInfo videoInfo = mBgActiveMediaPlayer.getVideoInfo();
            Object extraInfo = videoInfo != null ? videoInfo.getExtraInfo() : null;
            if (extraInfo instanceof MatchDetailInfo) {
                WDKBossStat.putKeValueToProperty(properties, "matchId", ((MatchDetailInfo) extraInfo).getMid());
            }
            WDKBossStat.putKeValueToProperty(properties, "vid", mBgActiveMediaPlayer.getVid());
            WDKBossStat.putKeValueToProperty(properties, "programid", mBgActiveMediaPlayer.getProgramId());
        }
        return properties;
    }

    /**
     * Called when the app returns to the foreground, so that return always ends the reported
     * period even if the player keeps running.
     */
    private static void stopBgSvs() {
        Loger.d(TAG, "-->stopBgSvs()");
        PlayerBgPlayMgr.stopService(CApplication.getAppContext());
        bossBgPlayPageEnd();
    }

    private static MatchInfo getMatchInfo() {
        // Each step is null-checked, so a missing player, video info or non-match extra info gives
        // null.
        IVideoInfo ei = mBgActiveMediaPlayer != null ? mBgActiveMediaPlayer.getVideoInfo() : null;
        Object extraInfo = ei != null ? ei.getExtraInfo() : null;
        MatchDetailInfo detailInfo = (extraInfo instanceof MatchDetailInfo) ? (MatchDetailInfo) extraInfo : null;
        return detailInfo != null ? detailInfo.matchInfo : null;
    }

    /**
     * Background play needs both the user setting and the system push-channel check to be true.
     */
    public static boolean isEnableBgPlayOnConfig() {
        boolean isLiveBgPlay = PlayerBgPlayService.isLiveBgPlayPushChannelEnable(CApplication.getAppContext());
        Loger.d(TAG, "isEnableBgPlayOnConfig()--isLiveBgPlay:" + SpConfig.isLiveBgPlay() + ",systemEnableLiveBgPlay:" + isLiveBgPlay);
        return SpConfig.isLiveBgPlay() && isLiveBgPlay;
    }
}

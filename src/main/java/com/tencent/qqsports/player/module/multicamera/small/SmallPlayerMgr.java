/*
 * Drives one small media player. It either takes a WrapMediaPlayer from the pool or uses one
 * attached from outside, registers TVK listeners on it, and turns player callbacks into EVENT_*
 * codes sent to a single SmallEventInterface dispatcher. State queries compare the player's
 * numeric state with fixed values and treat a missing player as state 0. releaseMediaPlayer
 * recycles the player but keeps its NetVideoInfo and IVideoInfo, so the next preparePlayer can
 * restore them on a pooled player; clearMediaPlayer drops them instead. Background play hands the
 * player to BgPlayerManager and strips its listeners, and startFgPlay registers them again. Every
 * listener ignores callbacks from any ITVKMediaPlayer other than the one currently wrapped.
 */
package com.tencent.qqsports.player.module.multicamera.small;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.bgplay.BgPlayerManager;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.pool.MediaPlayerPoolMgr;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

public class SmallPlayerMgr {
    private static final String TAG = "SmallPlayerMgr";

    /**
     * Sent as eventCode to the dispatcher. EVENT_ON_ERROR carries an error description string as
     * eventMsg, and every other event passes null.
     */
    public static final int EVENT_ON_COMPLETE = 1;
    public static final int EVENT_ON_ERROR = 2;
    public static final int EVENT_ON_BUFFER_START = 3;
    public static final int EVENT_ON_BUFFER_END = 4;
    public static final int EVENT_ON_STARTED = 5;
    public static final int EVENT_ON_STOPPED = 6;
    public static final int EVENT_OPEN_STREAM = 7;
    public static final int EVENT_MOBILE_HINT = 8;
    public static final int EVENT_REFRESH_STATE = 9;

    /**
     * Null whenever no player is held; most public methods check for this and return early.
     */
    private WrapMediaPlayer mWrapMediaPlayer;
    private SmallEventInterface mEventDispatcher;
    /**
     * Snapshot taken by releaseMediaPlayer and reapplied by preparePlayer; setNetVideoInfo can
     * also set it from outside.
     */
    private NetVideoInfo mNetVideoInfo;
    /**
     * Snapshot from releaseMediaPlayer. preparePlayer prefers it over its own argument, and
     * getVideoInfo returns this snapshot, not the live player's info.
     */
    private IVideoInfo mVideoInfo;

    // 正在播放且未静音时才可后台播放
    public boolean canLiveBgPlay() {
        return isPlaying() && !isMutePlay();
    }

    public void attachMediaPlayer(WrapMediaPlayer mediaPlayer) {
        Loger.i(TAG, "attachMediaPlayer");
        // A null player or the one already held is ignored, so listeners aren't registered twice
        // and no refresh event is sent. A newly attached player that is paused is resumed at once.
        if (mWrapMediaPlayer != mediaPlayer && mediaPlayer != null) {
            mWrapMediaPlayer = mediaPlayer;
            doAttachMediaPlayer();
            if (isPaused()) {
                Loger.i(TAG, "attachMediaPlayer, resume play");
                resumePlay();
            }
        }
    }

    private void doAttachMediaPlayer() {
        Loger.d(TAG, "doAttachMediaPlayer");
        initPlayerListeners();
        // Lets the UI redraw from the state of the newly attached player.
        publishEvent(EVENT_REFRESH_STATE, null);
    }

    public void attachEventDispatcher(SmallEventInterface dispatcher) {
        mEventDispatcher = dispatcher;
    }

    /**
     * Unlike releaseMediaPlayer, this doesn't recycle the player and it discards the saved infos,
     * so a later preparePlayer falls back to its videoInfo argument.
     */
    public void clearMediaPlayer() {
        Loger.d(TAG, "clearMediaPlayer");
        mWrapMediaPlayer = null;
        mNetVideoInfo = null;
        mVideoInfo = null;
    }

    public WrapMediaPlayer getWrapMediaPlayer() {
        return mWrapMediaPlayer;
    }

    /**
     * Returns null when no player is held or its video view isn't an Android View.
     */
    public View getTvkView() {
        View tvkView = null;
        if (mWrapMediaPlayer != null && mWrapMediaPlayer.getVideoView() instanceof View) {
            tvkView = (View) mWrapMediaPlayer.getVideoView();
        }
        return tvkView;
    }


    public boolean startBgPlay() {
        Loger.i(TAG, "startBgPlay()");
        // Short-circuit: BgPlayerManager is asked only when canLiveBgPlay holds. On success, the
        // listeners are cleared so that background callbacks stop reaching this manager, but the
        // player reference is kept so startFgPlay can take it back.
        boolean result = (canLiveBgPlay() && BgPlayerManager.startBgPlay(mWrapMediaPlayer));
        if (result) {
            PlayerHelper.clearMediaPlayerListeners(mWrapMediaPlayer);
            BgPlayerManager.onPlayerDetach(mWrapMediaPlayer);
            Loger.d(TAG, "startBgPlay(), small playMgr start bg play");
        }
        return result;
    }

    /**
     * Expects a held player, since the reattach step dereferences it. A paused player is resumed;
     * in any other non-playing state the stream is reopened; a player that is already playing is
     * left alone.
     */
    public void startFgPlay() {
        Loger.i(TAG, "startFgPlay()");
        BgPlayerManager.startFgPlay(mWrapMediaPlayer);
        doAttachMediaPlayer();
        if (isPaused()) {
            Loger.i(TAG, "startFgPlay(), resume play");
            resumePlay();
        } else if (!isPlaying() && !isPaused()) {
            Loger.i(TAG, "startFgPlay(), reopen");
            reOpen();
        } else {
            Loger.i(TAG, "startFgPlay(), do nothing, small player state = " + getPlayerState());
        }
    }

    /**
     * Precondition: mWrapMediaPlayer is non-null.
     */
    private void initPlayerListeners() {
        Loger.d(TAG, "initPlayerListeners");
        mWrapMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mWrapMediaPlayer.setOnInfoListener(mOnInfoListener);
        mWrapMediaPlayer.setOnErrorListener(onErrorListener);
        mWrapMediaPlayer.setOnVideoPreparedListener(onPrepareListener);
    }

    public void releaseMediaPlayer() {
        Loger.d(TAG, "releaseMediaPlayer");
        if (mWrapMediaPlayer != null) {
            // The infos are saved before recycling because the pooled instance is released and the
            // next preparePlayer needs them.
            mNetVideoInfo = mWrapMediaPlayer.getNetVideoInfo();
            mVideoInfo = mWrapMediaPlayer.getVideoInfo();
            MediaPlayerPoolMgr.recycleMediaPlayer(mWrapMediaPlayer);
            mWrapMediaPlayer = null;
        }
    }

    public void pausePlay() {
        if (mWrapMediaPlayer != null && mWrapMediaPlayer.isPlaying()) {
            mWrapMediaPlayer.pause();
        }
    }

    public void resumePlay() {
        if (mWrapMediaPlayer != null && mWrapMediaPlayer.isPausing()) {
            mWrapMediaPlayer.start();
            // Published only when a paused player was actually restarted.
            publishEvent(EVENT_ON_STARTED, null);
        }
    }

    public void reOpen() {
        // Needs video info on the player. It stops first, registers the listeners again, then
        // reopens the same info with the player's current mute setting, and announces the new load
        // with EVENT_OPEN_STREAM.
        if (mWrapMediaPlayer != null && mWrapMediaPlayer.getVideoInfo() != null) {
            mWrapMediaPlayer.stopAsync();
            initPlayerListeners();
            PlayerHelper.resumeP2PDownloadOnMob();
            mWrapMediaPlayer.openVideo(CApplication.getAppContext(), mWrapMediaPlayer.getVideoInfo(), null, 0, mWrapMediaPlayer.isMutePlay(), true);
            publishEvent(EVENT_OPEN_STREAM, null);
        }
    }

    /**
     * Obtains a pooled player with the given mute flag if none is held. The view is added at the
     * given index, filling the wrapper, only when it has no parent. If it is already attached,
     * only the listeners are refreshed and nothing is opened. The saved mVideoInfo takes
     * precedence over the videoInfo argument.
     */
    public void preparePlayer(ViewGroup wrapper, int index, IVideoInfo videoInfo, boolean isMute) {
        Loger.d(TAG, "meidaPlayer: " + mWrapMediaPlayer);
        if (mWrapMediaPlayer == null) {
            mWrapMediaPlayer = MediaPlayerPoolMgr.obtainMediaPlayer(isMute);
        }
        initPlayerListeners();
        ITVKVideoViewBase videoView = mWrapMediaPlayer.getVideoView();
        if (videoView instanceof View) {
            final View itvkView = (View) videoView;
            if (itvkView.getParent() == null) {
                Loger.d(TAG, "itvkView parent: " + itvkView.getParent());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                wrapper.addView(itvkView, index, lp);
                WrapMediaPlayer.resumeSurfaceTexture(mWrapMediaPlayer);
                mWrapMediaPlayer.setNetVideoInfo(mNetVideoInfo);
                IVideoInfo info = mVideoInfo != null ? mVideoInfo : videoInfo;
                mWrapMediaPlayer.setVideoInfo(info);
                if (PlayerHelper.isSptDblMode() && info != null) {// 双开模式下
                    // The ad strategy is overridden only for this openVideo call and then
                    // restored, so the shared info object is not left changed.
                    final int preAdPolicy = info.getAdStrategy();
                    info.setAdStrategy(3);// 关广告
                    mWrapMediaPlayer.openVideo(CApplication.getAppContext(), info, null, 0, false, true);
                    info.setAdStrategy(preAdPolicy);
                    publishEvent(EVENT_OPEN_STREAM, null);
                } else {
                    // Outside that mode no stream is opened here; only the output is unmuted.
                    mWrapMediaPlayer.setOutputMute(false);
                }
            }
        }
    }

    public void setNetVideoInfo(NetVideoInfo netVideoInfo) {
        mNetVideoInfo = netVideoInfo;
    }

    @SuppressWarnings("WeakerAccess")
    public void onNetworkChange() {
        if (mWrapMediaPlayer == null) {
            return;
        }
        // A player in the state this code treats as detached is skipped entirely.
        boolean isDetach = (getPlayerState() == 27);
        Loger.d(TAG, "onNetworkChange triggered, isDetach:" + isDetach);
        if (!isDetach) {
            // When the mobile network isn't allowed, the player is stopped and the UI is asked for
            // the hint. Otherwise the stream is reopened only if a network is available, so losing
            // the network entirely does nothing here.
            if (isMobileForbidPlay()) {
                Loger.i(TAG, "onNetworkChange(), show mobile hint");
                resetPlayer();
                hintMobileNetPlay();
            } else {
                if (SystemUtil.isNetworkAvailable()) {
                    Loger.i(TAG, "onNetworkChange(), reopen stream");
                    reOpen();
                }
            }
        } else {
            Loger.i(TAG, "onNetworkChange(), detached ignore");
        }
    }

    private boolean isMobileForbidPlay() {
        boolean isUnicomKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
        // Play is blocked only on a mobile network when mobile play isn't allowed and the user
        // isn't a king-card user.
        return SystemUtil.isMobNetwork() && !PlayerVideoViewContainer.isAllowMobNetPlay() && !isUnicomKingCard;
    }

    public void resetPlayer() {
        if (mWrapMediaPlayer == null) {
            return;
        }
        int state = getPlayerState();
        Loger.d(TAG, "resetPlayer(), current state = " + state);
        // Stops the player only for states 1 through 23. State 0 and states of 24 and above are
        // left as they are, and EVENT_ON_STOPPED is published only when a stop was issued.
        if (state > 0 && state < 24) {
            mWrapMediaPlayer.stopAsync();
            publishEvent(EVENT_ON_STOPPED, null);
        }
    }

    private void hintMobileNetPlay() {
        publishEvent(EVENT_MOBILE_HINT, null);
    }

    private int getPlayerState() {
        // Returns 0 with no player, so isPlaying, isPaused, isErrorState and isLoadingState are
        // all false then.
        return mWrapMediaPlayer != null ? mWrapMediaPlayer.getPlayerState() : 0;
    }

    private void publishEvent(int eventCode, Object eventMsg) {
        // Events are dropped until attachEventDispatcher has been called.
        if (mEventDispatcher != null) {
            mEventDispatcher.onEvent(eventCode, eventMsg);
        }
    }

    public boolean isPlaying() {
        return getPlayerState() == 14;
    }

    public boolean isPaused() {
        return getPlayerState() == 18;
    }

    public boolean isErrorState() {
        return getPlayerState() == 26;
    }

    public boolean isBuffering() {
        return mWrapMediaPlayer != null && mWrapMediaPlayer.isBuffering();
    }

    public boolean isLoadingState() {
        // Counts as loading for any state strictly between 0 and the state isPlaying checks for.
        return getPlayerState() > 0 && getPlayerState() < 14;
    }

    // listeners
    private final ITVKMediaPlayer.OnErrorListener onErrorListener = (iMediaPlayer, model, what, position, detailInfo, info) -> {
        if (isMediaPlayerNotMatch(iMediaPlayer)) {
            Loger.e(TAG, "onError(), tvk player not match");
            return false;
        }
        Loger.e(TAG, "onError, mode = " + model + ", what = " + what + ", detailInfo = " + detailInfo + ", position = " + position + ", info = " + info);
        publishEvent(EVENT_ON_ERROR, PlayerHelper.getPlayerErrorDesc(model, what, detailInfo, info));
        return false;
    };

    private final ITVKMediaPlayer.OnCompletionListener mOnCompletionListener = iMediaPlayer -> {
        if (isMediaPlayerNotMatch(iMediaPlayer)) {
            Loger.e(TAG, "onCompletion(), tvk player not match");
            return;
        }
        publishEvent(EVENT_ON_COMPLETE, null);
    };


    private final ITVKMediaPlayer.OnInfoListener mOnInfoListener = (iMediaPlayer, what, extra) -> {
        if (isMediaPlayerNotMatch(iMediaPlayer)) {
            Loger.e(TAG, "onInfo(), tvk player not match");
            return false;
        }
        // Codes 21 and 22 go to the buffer start and end handlers, and code 62 publishes
        // EVENT_ON_STARTED. Every other code is ignored, and false is always returned.
        switch (what) {
            case 21:
                Loger.d(TAG, "on buffer start....");
                onBufferStart(extra);
                break;
            case 22:
                Loger.d(TAG, "on buffer end....");
                onBufferEnd();
                break;
            case 62:
                publishEvent(EVENT_ON_STARTED, null);
                break;
            default:
                break;
        }
        return false;
    };

    /**
     * Also true when no player is held. This drops late callbacks from a player that was recycled
     * by releaseMediaPlayer or replaced by attachMediaPlayer.
     */
    private boolean isMediaPlayerNotMatch(ITVKMediaPlayer player) {
        return mWrapMediaPlayer == null || mWrapMediaPlayer.getMediaPlayer() != player;
    }

    private final ITVKMediaPlayer.OnVideoPreparedListener onPrepareListener = iMediaPlayer -> {
        if (isMediaPlayerNotMatch(iMediaPlayer)) {
            Loger.e(TAG, "onVideoPrepared(), tvk player not match");
            return;
        }
        Loger.d(TAG, "onVideoPrepared");
        // Playback starts automatically once the opened stream is prepared.
        mWrapMediaPlayer.start();
    };

    public IVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public boolean isMutePlay() {
        if (mWrapMediaPlayer != null) {
            return mWrapMediaPlayer.isMutePlay();
        }
        // Reports muted when no player is held, which keeps canLiveBgPlay false.
        return true;
    }

    @SuppressWarnings("SameParameterValue")
    public void setMutePlay(boolean mutePlay) {
        boolean isHandled = false;
        if (mWrapMediaPlayer != null) {
            // With no player this does nothing; the outcome is only logged.
            isHandled = mWrapMediaPlayer.setOutputMute(mutePlay);
        }
        Loger.i(TAG, "setMutePlay, mute = " + mutePlay + ", handled = " + isHandled);
    }

    private void onBufferStart(Object extra) {
        // When the buffer error handler takes the case, no buffer-start event is sent and the
        // error event takes its place.
        boolean isHandled = handleBufferError(extra);
        if (!isHandled) {
            Loger.i(TAG, "onBufferStart, extra = " + extra);
            if (mWrapMediaPlayer != null) {
                mWrapMediaPlayer.onBufferStart();
            }
            publishEvent(EVENT_ON_BUFFER_START, null);
        }
    }

    // 无网络时的缓冲错误直接按播放错误处理
    private boolean handleBufferError(Object extra) {
        // Applies only when extra is an Integer whose decimal text equals this code and no network
        // is available. The player is then reset, and the description passed with EVENT_ON_ERROR
        // is built from the fixed model code and the extra value.
        if (extra instanceof Integer && TextUtils.equals("112028", String.valueOf(extra)) && !SystemUtil.isNetworkAvailable()) {
            resetPlayer();
            String errorInfo = PlayerHelper.getPlayerErrorDesc(CommonUtil.optInt("200000"), (Integer) extra, null, null);
            publishEvent(EVENT_ON_ERROR, errorInfo);
            Loger.e(TAG, "handleBufferError = " + errorInfo);
            return true;
        }
        return false;
    }

    private void onBufferEnd() {
        Loger.i(TAG, "onBufferEnd");
        // The player's own buffer-end hook runs before the UI is told.
        if (mWrapMediaPlayer != null) {
            mWrapMediaPlayer.onBufferEnd();
        }
        publishEvent(EVENT_ON_BUFFER_END, null);
    }
}

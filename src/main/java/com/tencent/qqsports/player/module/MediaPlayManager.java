/*
 * Drives one wrapped TVK media player for a player view. It obtains a player from
 * MediaPlayerPoolMgr or reuses a preloaded one, authenticates the video, opens and starts it, and
 * turns the player's callbacks into numbered player states and published events for the other
 * controllers. A typical path runs through authAndOpenVideo or refreshAuthInfo, then
 * onGetNetVideoInfo, which publishes the pending event id. Event 10000, routed back through
 * onEvent, then calls openToPlay, open and start, and the prepared callbacks call start again once
 * mStartWhenPrepared is set. Page pause records its state in mStateOnPause, mPendingNetAction and
 * mPendingEventId, and page resume replays them. A player can be detached for background play and
 * attached again later, and most player callbacks are ignored unless isMediaPlayerMatch confirms
 * they come from the attached player.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.IPlayerManager;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.bgplay.BgPlayerManager;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.BaseController;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.mediaplayer.BaseMediaPlayer;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.module.boss.PlayerTimeHelper;
import com.tencent.qqsports.player.module.listeners.AdMediaPlayerListener;
import com.tencent.qqsports.player.module.listeners.TVKMediaPlayerInfoListener;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.pojos.PlayerCaptureImgInfo;
import com.tencent.qqsports.player.pojos.PlayerScaleInfo;
import com.tencent.qqsports.player.pool.MediaPlayerPoolMgr;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.player.utils.PlayerBeaconActionEvent;
import com.tencent.qqsports.player.utils.PlayerErrMgr;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.player.vpropgress.VideoPosManager;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.video.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayManager extends BaseController implements IPlayerManager {
    private static final String TAG = "MediaPlayManager";
    /**
     * The attached player. It is null before the first obtainMediaPlayer, and again after
     * recycleMediaPlayer or a detach that is not for background play, so nearly every delegate
     * checks it first. During background play it stays set while the player state is 27.
     */
    private WrapMediaPlayer mediaPlayer;
    /**
     * Created on first use and then reused by every notifyAdMiniWin call. It only ever holds the
     * MODE_MINI_VIEW key that is passed to onRealTimeInfoChange.
     */
    private Map<String, Object> mMiniWinMap;
    /**
     * The action chosen by onNetworkChange. REOPEN restarts playback through reopen, RESET calls
     * resetVideoPlayer, and NONE does nothing. The choice runs at once while the UI is visible;
     * otherwise it waits in mPendingNetAction until onPageResumed.
     */
    private static final int NET_ACTION_NONE = 0;
    private static final int NET_ACTION_REOPEN = 1;
    private static final int NET_ACTION_RESET = 2;
    /**
     * Values passed to ITVKVRControl.setVrViewPattern by switchBinVrMode.
     */
    private static final int SINGLE_OCULUR_MODE_PATTERN = 1;
    private static final int BIN_OCULUR_MODE_PATTERN = 2;

    /**
     * What the page was doing when onPagePaused ran, stored in mStateOnPause. BGPLAY means the
     * player was handed to BgPlayerManager, and PLAYING means playback should be restored on
     * resume.
     */
    private static final int PLAY_STATE_NONE = 0;
    private static final int PLAY_PLAYING_STATE = 1;
    private static final int PLAY_PAUSE_STATE = 2;
    private static final int PLAY_BGPLAY_STATE = 3;
    /**
     * Records a start request made before the player could play. The preparing, prepared, pre-ad
     * prepared and post-ad prepared callbacks act on it. pause, stop, completion, error and detach
     * clear it.
     */
    private volatile boolean mStartWhenPrepared;
    /**
     * Set by onSurfaceCreated, and by attachRenderView when the video view already has a parent.
     * detachRenderView and onSurfaceDestroy clear it. While it is false, resuming live-back play
     * seeks instead of only starting.
     */
    private volatile boolean mSurfaceReady;

    /**
     * mStateOnPause holds one of the PLAY_* constants and mPendingNetAction one of the
     * NET_ACTION_* constants. stop and onPlayerReset put both back to none.
     */
    private int mStateOnPause, mPendingNetAction;

    /**
     * -1 means no event is pending. onGetNetVideoInfo stores an id here when authentication
     * succeeds while the UI is hidden. resumePendingEvent replays it on resume, and onPageResumed
     * then resets it to -1.
     */
    private int mPendingEventId = -1;
    /**
     * mStartSeekPos is -1 when no seek is pending. resume() sets it from VideoPosManager, and
     * start() seeks to it once for a non-live video and then resets it to -1.
     */
    private long mPendingStartPos, mStartSeekPos = -1;
    private final PlayerTimeHelper mPlayTimeHelper = new PlayerTimeHelper();
    /**
     * Replaced on every open by applyVrMode and set to null by recycleMediaPlayer. Before the
     * first applyVrMode it is null, so VR rotate and pattern calls are no-ops.
     */
    private ITVKVRControl mTvkVRControl;
    /**
     * Created once by attachRenderView and reused for every player this manager attaches.
     * detachRenderView removes it from the player's view.
     */
    private ITVKVideoViewBase.IVideoViewCallBack mTvkVideoViewCallback;

    public MediaPlayManager(Context context, IEventDispatcher eventDispatcher, PlayerVideoViewContainer viewContainer) {
        super(context, eventDispatcher, viewContainer);
    }

    // hls私有tag的回调
    public void onReceiveHlsPrivateTag(Object privateTag) {
        publishEvent(Event.PlayerEvent.PLAYER_INFO_TAG, privateTag);
    }

    /**
     * Records first-frame timing for mPlayTimeHelper, then publishes event 2, the same event
     * onPreAdStartPlay publishes.
     */
    public void onVideoFirstFrameRendered() {
        mPlayTimeHelper.onFstVideoFrameRendered();
        publishEvent(2);
    }

    /**
     * If handleBufferError has already stopped the player, buffering is not recorded. Otherwise
     * the timing helper and the wrapper are told, the state becomes 15 and 10123 is published.
     * doMediaPlayerAttach publishes the same 10123 when it attaches a player in state 15.
     */
    public void onPlayerStartBuffering(Object extra) {
        if (handleBufferError(extra)) {
            return;
        }
        mPlayTimeHelper.onStartBuffering();
        if (mediaPlayer != null) {
            mediaPlayer.onBufferStart();
        }
        setPlayerState(15);
        publishEvent(10123);
    }

    /**
     * Mirror of onPlayerStartBuffering: it ends buffering timing and moves to state 14, a state
     * that onVideoPrepared still accepts.
     */
    public void onPlayerEndBuffering() {
        mPlayTimeHelper.onFinishBuffering();
        if (mediaPlayer != null) {
            mediaPlayer.onBufferEnd();
        }
        setPlayerState(14);
        publishEvent(10124);
    }

    public void onPlayerSwitchDefn(int defnLevel) {
        // Level 0 shows loading in state 4, as open() does, and level 1 publishes 10242. Any other
        // level is ignored.
        if (defnLevel == 0) {
            startNewStateLoading(4);
        } else if (defnLevel == 1) {
            publishEvent(10242);
        }
    }

    public void onPlayerSwitchDone() {
        publishEvent(10243);
    }

    public void onPreAdPreparing(ITVKMediaPlayer mp) {
        Loger.i(TAG, "onPreAdPreparing");
        setPlayerState(5);
    }

    public void onPreAdPrepared(ITVKMediaPlayer mp, long duration) {
        Loger.i(TAG, "onPreAdPrepared, mPlayerState: " + getPlayerState()
                + ", mStartWhenPrepared: " + mStartWhenPrepared + ", duration: " + duration);
        // Loading state 6 is the lowest state in which start() actually calls mediaPlayer.start().
        // When a start is already pending, the ad is either skipped through onSkipAdResult(true)
        // if isBlockAd() holds, or played at once by start().
        startNewStateLoading(6);
        if (mStartWhenPrepared && null != mediaPlayer) {
            if (isBlockAd()) { // 屏蔽广告
                Loger.d(TAG, "-->onPreAdPrepared(), not need ad, skip it directly.");
                mediaPlayer.onSkipAdResult(true);
            } else {
                start();
            }
        }
    }

    public void onPreAdPlayComplete(ITVKMediaPlayer mp) {
        // Lets the container view react to the end of the pre-roll ad; nothing happens if no
        // container is attached.
        if(mPlayerContainerView != null) {
            mPlayerContainerView.onPreAdPlayComplete();
        }
    }

    public void onPreAdStartPlay(ITVKMediaPlayer mp) {
        Loger.i(TAG, "onPreAdStartPlaying, finish loading to fix playerView size");
        // State 7 and event 2 end the loading indicator once the pre-roll ad is visibly playing,
        // and the container is told as well.
        setPlayerState(7);
        publishEvent(2);
        if(mPlayerContainerView != null) {
            mPlayerContainerView.onPreAdStartPlay();
        }
    }

    public void onAdVolumnChange(ITVKMediaPlayer mp, float volumn) {
        // An ad volume of exactly 0.0f turns mute on; any other volume turns it off.
        setMutePlay(volumn==0.0f);
    }

    public void onAdFullScreenClick(ITVKMediaPlayer mp) {
        switchToFullScreen();
    }

    public void onAdExitFullScreenClick(ITVKMediaPlayer mp) {
        // When orientation switching is not supported, leaving ad full screen is handled like the
        // ad return click, which publishes 31.
        if(isSupportOrientation()) {
            switchToInnerScreen();
        } else {
            onAdReturnClick(mp);
        }
    }

    public void onAdReturnClick(ITVKMediaPlayer mp) {
        Loger.d(TAG, "-->onAdReturnClick()");
        publishEvent(31);
    }

    public void onAdSkipClick(ITVKMediaPlayer mp, boolean isWarnerCopyRight) {
        Loger.i(TAG, "onAdSkipClick, isWarnerCopyRight: " + isWarnerCopyRight);
        // doSkipAd decides between sending a non-member to event 22 and skipping at once. The
        // close-ad click is reported either way, tagged as a live or on-demand player.
        doSkipAd();
        WDKPlayerEvent.trackCloseAdsClickEvent(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                getPlayingVideoInfo(), getNetVideoInfo(), isPlayerFullScreen());
    }

    public void onPostAdPreparing(ITVKMediaPlayer mp) {
        Loger.d(TAG, "onPostrollAdPreparing, old mPlayerState: " + getPlayerState());
        // Post-roll callbacks from a player that is no longer attached must not change this
        // manager's state.
        if (!isMediaPlayerMatch(mp)) return;
        setPlayerState(19);
    }

    //onPrepared后init播放控件
    public void onPostAdPrepared(ITVKMediaPlayer mp, long duration) {
        Loger.d(TAG, "onPostrollAdPrepared, old mPlayerState: " + getPlayerState()
                + ", post ad position: " + duration);
        // State 20 is within the 6..23 range in which start() plays, so a pending start request
        // continues straight into the post-roll ad.
        if (!isMediaPlayerMatch(mp)) return;
        setPlayerState(20);//设为PrepState才能使用播放暂停按钮
        if (mStartWhenPrepared) {
            start();
        }
    }

    @Override
    public boolean onEvent(Event event) {
        // Event 10000 carries the start position as a long and reaches openToPlay. Event 17101
        // carries a PointF drag and 17102 a boolean bin-ocular flag. The method returns false for
        // every id.
        super.onEvent(event);
        boolean res = false;
        int eventId = event.getId();
        switch (eventId) {
            case 15103:
                onPreViewTimeOut();
                break;
            case 19:
                onPrePlayVipMask();
                break;
            case 17410:
                clearSurafaceViewAnimState();
                break;
            case 10000:
                openToPlay(event.getLongMessage(), null);
                break;
            case 10001:
                pause();
                break;
            case 10002:
                resume();
                break;
            case 17101:
                onVRRotateEvent(event.getMessage());
                break;
            case 17102:
                switchBinVrMode(event.getBooleanMessage());
                break;
        }
        return res;
    }

    private void onPrePlayVipMask() {
        mPlayTimeHelper.onPrePlayVipMask();
    }

    private void clearSurafaceViewAnimState() {
        // The view is first restored to fill its parent, so any size left over from an animation
        // does not survive the animation reset.
        View playerView = getTvkVideoView();
        adjustRootLp(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtils.cleanViewAnimState(playerView);
    }

    private void adjustRootLp(int w, int h) {
        View rootView = getTvkVideoView();
        // setLayoutParams is only called when the width or height actually differs from the
        // requested size. A FrameLayout parent also gets centered gravity so a smaller view sits
        // in the middle.
        ViewGroup.LayoutParams lp = rootView == null ? null : rootView.getLayoutParams();
        if (lp != null && (lp.width != w || lp.height != h)) {
            lp.height = h;
            lp.width = w;
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            }
            rootView.setLayoutParams(lp);
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        // Tells the player's ad layer whether it is in a mini window before the base class
        // switches the layout; onSwitchToFloat sends true.
        notifyAdMiniWin(false);
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        notifyAdMiniWin(true);
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onDlnaSwitch(boolean isDlnaPlay) {
        // When casting starts, local playback is stopped but the player is kept, because
        // stop(false) does not recycle it.
        if (isDlnaPlay) {
            stop(false);
        }
        return super.onDlnaSwitch(isDlnaPlay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Loger.d(TAG, "handleMessage, what: " + msg.what);
        switch (msg.what) {
            // Message 202 is posted by resume() when VideoPosManager reports the video as
            // complete. It stops the player and calls the completion listener with the wrapped
            // ITVKMediaPlayer so that isMediaPlayerMatch passes.
            case 202: //处理完成事件
                stop(false);
                if (null != mediaPlayer) {
                    mOnCompletionListener.onCompletion(mediaPlayer.getMediaPlayer());
                }
                return true;
        }
        return false;
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // A completion message or network action left over from the previous video must not act on
        // the new one, so both are dropped before the base class updates.
        mPlayTimeHelper.onUpdateVideoInfo(videoInfo);
        removeMessage(202);
        mPendingNetAction = NET_ACTION_NONE;
        return super.onUpdateVideo(videoInfo);
    }

    private void openToPlay(long startPos, String setDefinition) {
        if (mediaPlayer == null) {
            Loger.e(TAG, "play clicked but null media player");
            return;
        }
        // A paused player is only started again, so it continues from where it stopped. Otherwise
        // open() loads the video from startPos first, and start() then either plays or waits for
        // the prepared callback.
        boolean isPaused = isMediaPaused();
        Loger.i(TAG, "openToPlay, isPaused: " + isPaused + ", startPos: " + startPos);
        if (!isPaused) {
            open(startPos, setDefinition);
        }
        start();
    }

    private void reopen(long startPos) {
        Loger.i(TAG, "reopen, startPos: " + startPos);
        // Full restart at startPos: stop without recycling, open again, then request start. The
        // network-change and live resume paths use it.
        stop(false);
        open(startPos, null);
        start();
    }

    public void open(long startPos, String setDefinition) {
        Loger.d(TAG, "open(), startPos=" + startPos);
        // Callers must have attached or obtained a player first, because open() requires one and
        // does not create it.
        ObjectHelper.requireNotNull(mediaPlayer, "mediaPlayer must not be null when open video!");

        // Any playback in progress is stopped asynchronously, and the speed ratio is reset, before
        // the new open.
        stopMediaPlayer();

        startNewStateLoading(4);
        disableOrientationSensor();
        // Negative positions and every live video start at 0. For example, switchLiveId passes -1
        // and opens at 0, while an on-demand video asked for 12000 keeps 12000.
        startPos = startPos < 0 || isLiveVideo() ? 0 : startPos;

        // Listeners, scale type and VR mode are applied again on every open because the attached
        // player may have changed since the last open.
        initMediaPlayerListener();
        setScaleType(getScaleType());
        applyVrMode();
        PlayerHelper.resumeP2PDownloadOnMob(); // 视频启动前，确保p2p下载开起
        mediaPlayer.openVideo(mContext, getVideoInfo(), setDefinition, startPos, isMutePlay(), isBlockAdBack(),
                disableAdScrollVertical(), false, getPlayerReportParams());
        // The open itself serves as the response to any network change, so a pending network
        // action is dropped.
        mPendingNetAction = NET_ACTION_NONE;
    }

    private void start() {
        int tPlayerState = getPlayerState();
        SpeedRatioInfo tSpeedRatio = getCurSpeedRatio();
        Loger.i(TAG, "start, tPlayerState: " + tPlayerState + ", mSurfaceReady: " + mSurfaceReady + ", mStartSeekPos: " + mStartSeekPos
                + ",currentSpeedRatio : "+ tSpeedRatio);
        // start() acts only in states 2 through 23. In states 2 to 5 it records the request and
        // shows loading. For example, after open() leaves state 4, this branch sets
        // mStartWhenPrepared; onVideoPrepared then sets state 10 and calls start() again, which
        // now plays.
        if (tPlayerState >= 2 && tPlayerState < 24) {
            mStartWhenPrepared = true;
            if (tPlayerState >= 6) {
                // The current speed ratio is applied before playback starts, because
                // stopMediaPlayer resets it on each open.
                setMediaSpeedRatio(tSpeedRatio);
                mediaPlayer.start();
                // A position saved by resume() is applied once, only for non-live video, and then
                // cleared so later starts do not jump back to it.
                if (mStartSeekPos >= 0 && !isLiveVideo()) {
                    mediaPlayerSeekTo(mStartSeekPos);
                    mStartSeekPos = -1;
                }
                notifyStartState();
                Loger.i(TAG, "start and change to state: " + getPlayerState());
                publishEvent(5);
                enableOrientationSensor();
                SystemUtil.keepScreenOn(mContext);
                onPlayTimeHelperStart();
            } else {
                Loger.i(TAG, "start but player state not ready...");
                startNewStateLoading(4);
            }
        }
    }

    private void onPlayTimeHelperStart() {
        Loger.d(TAG, "isPlayerFstFrameReady: " + mediaPlayer.isFstFrameReady());
        // Timing treats the start as already having a first frame when the main video's first
        // frame is ready or a pre-roll ad is playing.
        boolean isAdPrepared = mediaPlayer.isFstFrameReady() || isPlayingPreAd();
        Loger.d(TAG, "isFstFrameReady: " + isAdPrepared + ", mediaPlayer: " + mediaPlayer);
        mPlayTimeHelper.onVideoStart(isAdPrepared);
    }

    public void pause() {
        Loger.d(TAG, "pause, mPlayerState: " + getPlayerState() + ", mStartWhenPrepared: " + mStartWhenPrepared);
        // The deferred start is cancelled first, so pausing during preparation still stops the
        // prepared callback from starting playback, even though the rest returns early when
        // nothing is playing.
        mStartWhenPrepared = false;
        if (!isPlaying()) {
            return;
        }
        // The position is saved before pausing, so a later resume() can detect whether it changed
        // elsewhere.
        savePlayingPos();
        if (isMediaPlaying()) {
            // In full screen, outside ads and VR, the player's onClickPause is used instead of the
            // plain pause.
            boolean isFullScLive = isPlayerFullScreen() && !isPlayingAd() && !isVrVideo();
            if (isFullScLive) {
                Loger.d(TAG, "onClickPause ...");
                mediaPlayer.onClickPause();
            } else {
                mediaPlayer.pause();
            }
        }
        mPlayTimeHelper.onVideoPause();
        disableOrientationSensor();
        SystemUtil.cancelKeepScreenOn(mContext);
        notifyPauseState();
        publishEvent(6);
    }

    private void resume() {
        mPlayTimeHelper.onVideoResume();
        // Live video has three paths. Live-back play resumes with a seek when needed, a live video
        // that mPlayTimeHelper marks for reopen restarts at 0, and otherwise it simply starts.
        if (isLiveVideo()) {
            if (isInLiveBackPlay()) {
                Loger.i(TAG, "resume live back play ..., mSurfaceReady: " + mSurfaceReady);
                if (isNeedSeekForLiveback()) {
                    long seekPos = getLiveBackResumeSeekPos();
                    seekTo(seekPos);
                } else {
                    start();
                }
            } else if (isReopenResumeForLiveVideo()) {
                reopen(0);
            } else {
                start();
            }
        } else {
            // For on-demand video, a completed video posts 202, which stops it and reports
            // completion. Otherwise, if VideoPosManager holds a position that differs from the
            // current one, start() will seek there. For example, a stored 30000 against a current
            // 12000 sets mStartSeekPos to 30000.
            String vid = getVideoVid();
            boolean isComplete = VideoPosManager.isVideoComplete(vid);
            if (isComplete) {
                sendEmptyMessage(202);
            } else {
                int newPos = (int) getCurrentPosition();
                boolean recalculate = VideoPosManager.isPosChanged(vid, newPos);
                if (recalculate) {
                    mStartSeekPos = VideoPosManager.getVideoPos(vid);
                }
                Loger.i(TAG, "videoId: " + vid + ", isPosChange: " + recalculate + ", currentPos: " + newPos
                        + ", seekPos: " + mStartSeekPos + ", isSeeking: " + isPlayerSeeking());
                start();
            }
        }
    }

    private boolean isReopenResumeForLiveVideo() {
        return mPlayTimeHelper.isReopenResumeForLiveVideo();
    }

    /* Stops playback and optionally releases the Player at the end. */
    @Override
    public void stop(boolean canRecyclePlayer) {
        final int playerState = getPlayerState();
        Loger.d(TAG, "stop is called, canRecyclePlayer: " + canRecyclePlayer + ", mPlayerState: " + playerState + ", player: " + mediaPlayer);
        // Only states 1 to 23 are torn down. A second stop after state 24, or a stop on a
        // completed (25), detached (27) or destroyed (28) player, skips the release but still
        // clears the flags below.
        if (playerState > 0 && playerState < 24) {
            // The position must be saved before the player is stopped or recycled, while it can
            // still report where playback is.
            savePlayingPos();
            if (canRecyclePlayer) {
                recycleMediaPlayer();
            } else {
                stopMediaPlayer();
            }
            mPlayTimeHelper.calculatePlayedTime();
            setPlayerState(24);
            publishEvent(7);
            SystemUtil.cancelKeepScreenOn(mContext);
            disableOrientationSensor();
        }
        // Whatever the state, a stopped manager has no deferred start, paused-page state or
        // pending network action.
        mStartWhenPrepared = false;
        mStateOnPause = PLAY_STATE_NONE;
        mPendingNetAction = NET_ACTION_NONE;
    }

    @Override
    public void switchDefn(IDefinitionInfo defn) {
        // Switching to the definition already in use does nothing.
        if (defn.equals(getCurDefn())) {
            return;
        }
        String defnKey = defn.getDefinitionKey();
        Loger.d(TAG, "switchDefn target: " + defnKey);
        // An empty definition key falls back to "hd" and is not saved as the user's last choice; a
        // non-empty key is saved for this video.
        if (TextUtils.isEmpty(defnKey)) {
            defnKey = "hd";
        } else {
            Loger.d(TAG, "switch defn, new: " + defnKey + ", 1080P defn: fhd");
            PlayerHelper.saveLastDefn(defn, getVideoInfo());
        }
        IVideoInfo videoInfo = getVideoInfo();
        // External-source video needs the definition's own stream URL, so it is stopped and
        // reopened from 0. Other video switches in place through switchDefinition, which restarts
        // a paused player and marks a pending start.
        if (IVideoInfoUtils.isExtSource(videoInfo)) {
            // ext source
            Loger.i(TAG, "gamelive source switch switchDefn...");
            stop(false);
            videoInfo.setStreamUrl(defn.getDefnStreamUrl());
            openToPlay(0, defnKey);
        } else {
            if (isMediaPaused()) {
                start();
            }
            if (mediaPlayer != null) {
                mStartWhenPrepared = true;
                mediaPlayer.switchDefinition(defnKey);
                setOutputMute(isMutePlay());
            }
        }
    }

    //设置播放倍速
    @Override
    public void switchSpeedRatio(SpeedRatioInfo speedRatio) {
        Loger.d(TAG,"switchSpeedRatio : " + speedRatio);
        // A null ratio is ignored and leaves the current speed unchanged.
        if(speedRatio == null){
            return ;
        }
        setMediaSpeedRatio(speedRatio);
    }

    private void setMediaSpeedRatio(SpeedRatioInfo speedRatio){
        Loger.d(TAG,"setMediaSpeedRatio : "+speedRatio);
        if(mediaPlayer != null){
            mediaPlayer.setPlaySpeedRatio(speedRatio);
        }
    }

    @Override
    public boolean switchLiveId(String liveId) {
        boolean isSwitched = false;
        IVideoInfo curVideoInfo = getVideoInfo();
        // The switch happens only when a video is loaded and liveId is non-empty and differs from
        // the current vid. The current IVideoInfo is changed in place and reopened at -1, which
        // open() turns into 0.
        if (null != curVideoInfo && !TextUtils.isEmpty(liveId) && !TextUtils.equals(liveId, curVideoInfo.getVid())) {
            Loger.i(TAG, "switch liveid: " + liveId + ", origin liveid: " + getVideoVid());
            stop(false);
            curVideoInfo.setVid(liveId);
            notifyUpdateVideo(curVideoInfo);
            openToPlay(-1, null);
            isSwitched = true;
        }
        return isSwitched;
    }

    @Override
    public void notifyAdMiniWin(boolean miniWin) {
        if (mMiniWinMap == null) {
            mMiniWinMap = new HashMap<>(4);
        }
        mMiniWinMap.put("MODE_MINI_VIEW", miniWin);
        if (null != mediaPlayer) {
            mediaPlayer.onRealTimeInfoChange(5, mMiniWinMap);
        }
    }

    @Override
    public void seekTo(long position) {
        Loger.d(TAG, "seek to pos: " + position);
        // A paused player is started first so that playback continues after the seek.
        if (isPlayerPaused()) {
            start();
        }
        mediaPlayerSeekTo(position);
    }

    private void mediaPlayerSeekTo(long position) {
        if (null != mediaPlayer) {
            Loger.d(TAG, "meidaPlayer seek pos: " + position);
            mediaPlayer.seekTo((int) position);
        }
    }

    /**
     * Connects every callback of the player to this manager. It runs on each open and attach
     * because detachMediaPlayer removes the listeners through
     * PlayerHelper.clearMediaPlayerListeners.
     */
    private void initMediaPlayerListener() {
        if (null != mediaPlayer) {
            mediaPlayer.setOnGetUserInfoListener(mOnGetUserInfoListener);
            mediaPlayer.setOnVideoPreparingListener(mOnVideoPreparingListener);
            mediaPlayer.setOnNetVideoInfoListener(mNetVideoInfoListener);
            mediaPlayer.setOnPreAdListener(mAdListener);
            mediaPlayer.setOnAdClickedListener(mAdListener);
            mediaPlayer.setOnPostRollAdListener(mAdListener);
            mediaPlayer.setOnVideoPreparedListener(mOnVideoPreparedListener);
            mediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mediaPlayer.setOnPermissionTimeoutListener(mOnPermissionListener);
            mediaPlayer.setOnErrorListener(mOnErrorListener);
            mediaPlayer.setOnInfoListener(mOnInfoListener);
            mediaPlayer.setOnCaptureImageListener(mOnCaptureImgListener);
            mediaPlayer.setOnSeekCompleteListener(mOnSeekListener);
            mediaPlayer.setOnVideoSizeChangedListener(mOnSizeChangeListener);
            mediaPlayer.setOnPlayFocusListener(mPlayAudioFocusListener);
        }
    }

    // 网络环境变化处理
    @Override
    protected boolean onNetworkChange() {
        final boolean isNetworkAvailbe = SystemUtil.isNetworkAvailable();
        final boolean isDetach = isMediaPlayerDetached();
        Loger.d(TAG, "onNetworkChange triggered, isNetworkAvailbe: " + isNetworkAvailbe + ", isDetach:"
                + isDetach + ", isUiVisible: " + isUiVisible() + ", this: " + this);
        // Nothing is done when the network is down, or when the player is detached for background
        // play.
        if (!isNetworkAvailbe || isDetach) {
            return false;
        }
        // While visible, a playing player is reopened, a paused one is reset, and anything else is
        // left alone. While hidden, the same choice is based on mStateOnPause and stored for
        // onPageResumed.
        if (isUiVisible()) {
            int netAction = NET_ACTION_NONE;
            if (!isPlaying()) {
                netAction = isPlayerPaused() ? NET_ACTION_RESET : NET_ACTION_NONE;
            } else {
                netAction = NET_ACTION_REOPEN;
            }
            doNetworkChange(netAction);
        } else {
            int netAction = NET_ACTION_NONE;
            if (mStateOnPause == PLAY_PAUSE_STATE) {
                netAction = NET_ACTION_RESET;
            } else if (mStateOnPause == PLAY_PLAYING_STATE) {
                netAction = NET_ACTION_REOPEN;
            }
            mPendingNetAction = netAction;
            Loger.i(TAG, "onNetworkChange, pendingNetAction: " + mPendingNetAction);
        }
        return false;
    }

    private void doNetworkChange(int netAction) {
        Loger.i(TAG, "doNetworkChange, netAction: " + netAction + ", this: " + this);
        switch (netAction) {
            case NET_ACTION_REOPEN: {
                boolean isKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
                // On a mobile network that the container does not allow, and without the
                // UnicomKingCardManager flag, reopening is replaced by pausing P2P download and
                // resetting the player. Otherwise live video reopens at 0 and on-demand video at
                // the current position.
                if (SystemUtil.isMobNetwork() && !PlayerVideoViewContainer.isAllowMobNetPlay() && !isKingCard) {
                    PlayerHelper.pauseP2PDownLoadOnMob();
                    resetVideoPlayer();
                } else {
                    long seekPos = isLiveVideo() ? 0 : getCurrentPosition();
                    reopen(seekPos);
                }
                break;
            }
            case NET_ACTION_RESET:
                resetVideoPlayer();
                break;
        }
        // The pending action is used up whether it came directly from onNetworkChange or from
        // onPageResumed.
        mPendingNetAction = NET_ACTION_NONE;
    }

    private final ITVKMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener = mp -> {
        // Either a VIP or a paid user is reported to the player as VIP when it asks for user info.
        final boolean isVip = isUserVip() || isUserPaid();
        return TvkPlayerUtils.getTvkUserInfo(null, isVip);
    };

    private final ITVKMediaPlayer.OnVideoPreparingListener mOnVideoPreparingListener = new ITVKMediaPlayer.OnVideoPreparingListener() {
        @Override
        public void onVideoPreparing(ITVKMediaPlayer mp) {
            Loger.i(TAG, "onVideoPreparing ....， playerState: " + getPlayerState()
                    + ", PLAYER_PREPARING: 4, mStartWhenPrepared: " + mStartWhenPrepared);
            if (!isMediaPlayerMatch(mp)) return;
            // The loading state is shown again only if a start has already been requested.
            if (mStartWhenPrepared) {
                startNewStateLoading(4);
            }
        }
    };

    private final ITVKMediaPlayer.OnNetVideoInfoListener mNetVideoInfoListener = (mp, videoInfo) -> {
        Loger.d(TAG, "onTvkNetVideoInfo() videoInfo: " + videoInfo);
        // The returned information is only logged, and only when both it and the container are
        // present.
        if (videoInfo == null || mPlayerContainerView == null) return;
        Loger.d(TAG, "isPay: " + videoInfo.getIsPay() + ", isNeedPay: " + videoInfo.getNeedPay()
                + ", pre play count: " + videoInfo.getRestPrePlayCount() + ", mPLStr: " + videoInfo.getPLString()
                + ", Lnk: " + videoInfo.getLnk() + ", getTitle(): " + videoInfo.getTitle());
    };

    private final ITVKMediaPlayer.OnVideoPreparedListener mOnVideoPreparedListener = new ITVKMediaPlayer.OnVideoPreparedListener() {
        @Override
        public void onVideoPrepared(ITVKMediaPlayer mp) {
            Loger.i(TAG, "onVideoPrepared(), mStartWhenPrepared=" + mStartWhenPrepared
                    + ", playerState: " + getPlayerState());
            // States above 14, such as 15 for buffering, 24 after stop or 25 after completion,
            // mean the player has moved on, so a late prepared callback must not set the state
            // back to 10.
            if (!isMediaPlayerMatch(mp) || getPlayerState() > 14) {
                return;
            }
            setPlayerState(10);
            if (mStartWhenPrepared) {
                start();
            }
        }
    };

    private final ITVKMediaPlayer.OnCaptureImageListener mOnCaptureImgListener = new ITVKMediaPlayer.OnCaptureImageListener() {
        @Override
        public void onCaptureImageSucceed(ITVKMediaPlayer mp, int reqId, int width, int height, Bitmap bmp) {
            if (!isMediaPlayerMatch(mp)) return;
            Loger.d(TAG, "onCaptureImageSucceed ...., " + "picId=" + reqId + ", width: " + width + ", height: " + height
                    + ", bitmap: " + bmp);
            // Success and failure both publish 16402 with the request id from captureImageInTime.
            // A failure carries the error code, zero size and a null bitmap.
            PlayerCaptureImgInfo captureInfo = PlayerCaptureImgInfo.newInstance(0, reqId, width, height, bmp);
            publishEvent(16402, captureInfo);
        }

        @Override
        public void onCaptureImageFailed(ITVKMediaPlayer mp, int reqId, int errCode) {
            if (!isMediaPlayerMatch(mp)) return;
            Loger.d(TAG, "onCaptureImageFailed, picId=" + reqId + ", errCode: " + errCode);
            PlayerCaptureImgInfo captureInfo = PlayerCaptureImgInfo.newInstance(errCode, reqId, 0, 0, null);
            publishEvent(16402, captureInfo);
        }
    };

    private final ITVKMediaPlayer.OnCompletionListener mOnCompletionListener = new ITVKMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(ITVKMediaPlayer mp) {
            Loger.i(TAG, "onCompletion, vid: " + getVideoVid());
            if (!isMediaPlayerMatch(mp)) return;
            mStartWhenPrepared = false;
            disableOrientationSensor();
            SystemUtil.cancelKeepScreenOn(mContext);
            // The saved position is reset to 0 so the next open of this video starts from the
            // beginning.
            VideoPosManager.putVideoPos(getVideoVid(), 0);
            mPlayTimeHelper.onVideoComplete();
            setPlayerState(25);
            publishEvent(8);
        }
    };

    private final ITVKMediaPlayer.OnInfoListener mOnInfoListener = new TVKMediaPlayerInfoListener(this);

    private final ITVKMediaPlayer.OnErrorListener mOnErrorListener = new ITVKMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(ITVKMediaPlayer mp, int model, int errorCode, int detailCode, String extraInfo, Object netVideoInfo) {
            // The state is read before stop(false) changes it to 24, so the checks and the error
            // report see the state in which the error happened.
            int playerStateWhenError = getPlayerState();
            Loger.e(TAG, "onError, videoplayer error, model: " + model + ", modelErrCode: " + errorCode + ", detailInfo: "
                    + extraInfo + ", info: " + netVideoInfo + ", playerStateWhenError: " + playerStateWhenError);
            if (!isMediaPlayerMatch(mp)) {
                return false;
            }
            mStartWhenPrepared = false;
            // States 4 and 5 are the ones set by open() and onPreAdPreparing. An error in either
            // of them during a preview with the network available is treated as the end of the
            // preview.
            boolean isPreparingErr = playerStateWhenError == 4 || playerStateWhenError == 5;
            stop(false);
            // A not-paid error shows the pre-play VIP mask and a try-see limit shows the post-play
            // mask. A definition-list error publishes a fixed message on 12, and any other error
            // publishes a description built from its codes on 12.
            if (PlayerErrMgr.isVideoNotPay(model, errorCode)) {
                Loger.w(TAG, "ERROR_CODE_VIDEO_NOT_PAY, not pay the video");
                showPrePlayVipMask();
            } else if (PlayerErrMgr.isTrySeeLimit(model, errorCode) || (isPlayInPreview() && isPreparingErr && SystemUtil.isNetworkAvailable())) {
                Loger.w(TAG, "VIDEO_PERMISSION_TIMEOUT, preview ends");
                showPostPlayVipMask();
            } else if (PlayerErrMgr.isGameLiveDefListError(model)) {
                publishEvent(12, CApplication.getStringFromRes(R.string.player_fetch_douyu_deflist_error));
            } else {
                String errDesc = PlayerHelper.getPlayerErrorDesc(model, errorCode, extraInfo, netVideoInfo);
                publishEvent(12, errDesc);
            }
            PlayerBeaconActionEvent.trackPlayErrorEvent(getVideoInfo(), playerStateWhenError, model, errorCode, netVideoInfo);
            return false;
        }
    };

    /**
     * One AdMediaPlayerListener serves as the pre-roll, ad-click and post-roll listener.
     */
    private final AdMediaPlayerListener mAdListener = new AdMediaPlayerListener(this);

    private final ITVKMediaPlayer.OnPermissionTimeoutListener mOnPermissionListener = player -> {
        Loger.d(TAG, "============ onPermissionTimeout ... =========");
        onPreViewTimeOut();
    };

    private final WrapMediaPlayer.IPlayAudioFocusListener mPlayAudioFocusListener = new WrapMediaPlayer.IPlayAudioFocusListener() {
        @Override
        public void onPlayLossAudioFocus(ITVKMediaPlayer mp) {
            // Losing audio focus pauses the main video but not an ad. Regaining focus restarts
            // only a player that is paused.
            boolean isPlayingAd = isPlayingAd();
            Loger.i(TAG, "onPlayLossAudioFocus ..., isPlayingAd: " + isPlayingAd);
            if (isMediaPlayerMatch(mp) && !isPlayingAd) {
                pause();
            }
        }

        @Override
        public void onPlayRegainAudioFocus(ITVKMediaPlayer mp) {
            Loger.i(TAG, "onPlayRegainAudioFocus ...");
            if (isMediaPlayerMatch(mp) && isPlayerPaused()) {
                start();
            }
        }
    };

    private final ITVKMediaPlayer.OnSeekCompleteListener mOnSeekListener = new ITVKMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(ITVKMediaPlayer self) {
            Loger.d(TAG, "onSeekComplete ....");
        }
    };

    private final ITVKMediaPlayer.OnVideoSizeChangedListener mOnSizeChangeListener = new ITVKMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(ITVKMediaPlayer mp, int videoWidth, int videoHeight) {
            Loger.d(TAG, "onVideoSizeChanged, w: " + videoWidth + ", h: " + videoHeight);
            // The video size is passed to the container, where wrapperVideoWH later reads it back
            // through getVideoWidth and getVideoHeight.
            setVideoWidth(videoWidth);
            setVideoHeight(videoHeight);
        }
    };

    public boolean isMediaPlayerMatch(ITVKMediaPlayer curMediaPlayer) {
        // Compares the underlying ITVKMediaPlayer by reference, so callbacks from a player that
        // was recycled or replaced fail the check.
        return mediaPlayer != null && (mediaPlayer.getMediaPlayer() == curMediaPlayer);
    }

    private void setVideoWidth(int videoWidth) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setVideoWidth(videoWidth);
        }
    }

    private void setVideoHeight(int videoHeight) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setVideoHeight(videoHeight);
        }
    }

    // 试看时间到
    private void onPreViewTimeOut() {
        // Reached from event 15103 and from the permission-timeout listener. The player is stopped
        // before being told the preview ended, and then the post-play mask is shown.
        stop(false);
        if (null != mediaPlayer) {
            mediaPlayer.onPreviewTimeout();
        }
        showPostPlayVipMask();
    }

    // sdk内置的跳过广告
    private void doSkipAd() {
        // Users who are neither paid nor VIP get event 22 instead of a skip. Members see loading
        // in state 4 while the player skips the ad.
        boolean isPayQqsVip = isUserPaid() || isUserVip();
        if (!isPayQqsVip) {
            Loger.d(TAG, "open other page for skip ....");
            publishEvent(22);
        } else {
            Loger.i(TAG, "-->doSkipAd()");
            startNewStateLoading(4);
            if (null != mediaPlayer) {
                mediaPlayer.onSkipAdResult(true);
            }
        }
    }

    private void applyVrMode() {
        boolean isVrVideo = isVrVideo();
        if (null != mediaPlayer) {
            // VR control is requested on every open, whether or not the video is VR. The
            // bin-ocular pattern is only applied to VR video.
            mTvkVRControl = mediaPlayer.applyVRControl(isVrVideo());
            if (isVrVideo) {
                switchBinVrMode(isVRBinOcular());
            }
        }
        Loger.i(TAG, "isVrVideo: " + isVrVideo + ", vrControl: " + mTvkVRControl);
    }

    private void switchBinVrMode(boolean isBinOcular) {
        // A no-op until applyVrMode has produced a control.
        if (null != mTvkVRControl) {
            mTvkVRControl.setVrViewPattern(isBinOcular ? BIN_OCULUR_MODE_PATTERN : SINGLE_OCULUR_MODE_PATTERN);
        }
    }

    private void onVRRotateEvent(Object msgObj) {
        // Any message that is not a PointF, or arrives before VR control exists, is ignored; the z
        // rotation is always 0.
        if (msgObj instanceof PointF && mTvkVRControl != null) {
            PointF pos = (PointF) msgObj;
            Loger.d(TAG, "onVRViewerDragEvent: x " + pos.x + " y " + pos.y);
            mTvkVRControl.doRotate(pos.x, pos.y, 0f);
        }
    }

    private boolean handleBufferError(Object extra) {
        boolean handled = false;
        // Only one specific Integer code, reported while the network is unavailable, counts here.
        // That case stops playback, publishes an error on 12, and makes onPlayerStartBuffering
        // skip the buffering state.
        if(extra instanceof  Integer && TextUtils.equals("112028", String.valueOf(extra)) && !SystemUtil.isNetworkAvailable()) {
            stop(false);
            publishEvent(12, PlayerHelper.getPlayerErrorDesc(CommonUtil.optInt("200000"), ((Integer)extra).intValue(), null, null));
            handled = true;
        }
        return handled;
    }

    private boolean isLoginVipChange() {
        return mPlayerContainerView != null && mPlayerContainerView.isLoginVipChange();
    }

    @Override
    protected boolean onPageResumed() {
        Loger.d(TAG, "onPageResumed, mStateOnPause: " + mStateOnPause + ", mPendingNetAction: " + mPendingNetAction
                + ", mPendingEventId: " + mPendingEventId + ", mPendingStartPos: " + mPendingStartPos);
        super.onPageResumed();
        // A detached player that is still referenced was handed to background play. It is brought
        // back to the foreground and attached again from its saved position. Event 15201 is queued
        // only when the network allows resuming, and the pending network action is dropped.
        if (isMediaPlayerDetached() && mediaPlayer != null) {
            BgPlayerManager.startFgPlay(mediaPlayer);
            int eventId = PlayerHelper.isNetOkForResumePlay() ? 15201 : -1;
            attachMediaPlayer(mediaPlayer, null, eventId, VideoPosManager.getVideoPos(mediaPlayer.getVid()));
            mPendingNetAction = NET_ACTION_NONE;
        }
        // After a login or VIP change nothing is replayed here. Otherwise a pending network action
        // takes priority over restoring the pre-pause state.
        if (!isLoginVipChange()) {
            if (mPendingNetAction != NET_ACTION_NONE) {
                doNetworkChange(mPendingNetAction);
            } else {
                resumeStateOnPause();
            }
        }
        // Pending action and event are cleared in every case, so a stale one cannot fire on a
        // later resume.
        mPendingNetAction = NET_ACTION_NONE;
        mPendingEventId = -1;
        return false;
    }

    private void resumeStateOnPause() {
        switch (mStateOnPause) {
            // A page that was playing first gets any pending event. Without one, a prepared player
            // starts or pauses according to isPlayAfterResume, and a paused player publishes
            // 10002, which onEvent turns into resume().
            case PLAY_PLAYING_STATE:
                if (!resumePendingEvent()) {
                    if (isPrepared()) {
                        Loger.i(TAG, "prepared state: " + getPlayerState());
                        if (isPlayAfterResume()) {
                            start();
                        } else {
                            pause();
                        }
                    } else if (isPlayerPaused() && isPlayAfterResume()) {
                        Loger.i(TAG, "paused state and resume: " + getPlayerState());
                        publishEvent(10002);
                    }
                }
                break;
            // After background play, or when nothing was playing, only a pending event is
            // replayed. A page that was paused stays paused.
            case PLAY_BGPLAY_STATE:
            case PLAY_STATE_NONE:
                resumePendingEvent();
                break;
            default:
                break;
        }
    }

    private boolean resumePendingEvent() {
        boolean triggered = false;
        // Replays the stored event through onGetNetVideoInfo using the attached player's current
        // net info, and reports whether anything was pending.
        if (mPendingEventId != -1) {
            onGetNetVideoInfo(getNetVideoInfo(), mPendingEventId, mPendingStartPos);
            triggered = true;
        }
        return triggered;
    }

    @Override
    public void onRefreshAuthInfoAction(int actionEvent) {
        Loger.i(TAG, "onLoginVipChangeAction, pendingEventId: " + actionEvent + ", eventId: -1"
                + ", activity: " + getAttachedActivity() + ", mediaplayer = " + mediaPlayer);
        if (null == mediaPlayer) {
            return;
        }
        // Live video asks for position -1 and on-demand video for its saved VideoPosManager
        // position when authentication is refreshed.
        stop(false); // 刷新鉴权前先停掉播放
        IVideoInfo playingVideoInfo = getPlayingVideoInfo();
        long startPos = isLiveVideo() ? -1 : VideoPosManager.getVideoPos(getVideoVid());
        refreshAuthInfo(playingVideoInfo, actionEvent, startPos);
    }

    private boolean needManualHandleP2PDownload() {
        // Download is paused by hand on app background only when live background play is not
        // possible.
        return !canLiveBgPlay();
    }

    //直播后台播放的判断
    private boolean canLiveBgPlay() {
        Loger.d(TAG, "canLiveBgPlay(), context: " + mContext);
        /**
         *  1. 非静音播放
         *  2. 没有播放广告
         *  3. 正常播放阶段
         *  4. 非试看
         */
        return isOkForBgPlay()
                && !isMutePlay()
                && isMediaPlaying()
                && !isPlayingAd()
                && !isPlayInPreview();
    }

    @Override
    protected boolean onPagePaused() {
        Loger.d(TAG, "IN onPagePaused, isUiVisible: " + isUiVisible());
        // Nothing is recorded while the UI is hidden.
        if (!isUiVisible()) {
            return false;
        }
        // When background play is possible and BgPlayerManager accepts the player, it is detached
        // without removing its view and BGPLAY is recorded instead of pausing.
        if (canLiveBgPlay() && BgPlayerManager.startBgPlay(mediaPlayer)) {
            detachMediaPlayer(true);
            mStateOnPause = PLAY_BGPLAY_STATE;
        } else {
            // Loading, an ad paused mid-play, or the continue-on-resume flag all count as playing,
            // so onPageResumed restarts playback in those cases too.
            if (isPlaying() || isInLoadingState() || isPausedInAd() || isContinuePlayingOnResume()) {
                mStateOnPause = PLAY_PLAYING_STATE;
            } else {
                mStateOnPause = isPlayerPaused() ? PLAY_PAUSE_STATE : PLAY_STATE_NONE;
            }
            pause();
        }
        super.onPagePaused();
        Loger.d(TAG, "OUT onPagePaused, mStateOnPause: " + mStateOnPause);
        return false;
    }

    @Override
    public boolean isPlayingOnPause() {
        // True for both a playing page and a page handed to background play.
        return mStateOnPause == PLAY_PLAYING_STATE || mStateOnPause == PLAY_BGPLAY_STATE;
    }

    @Override
    protected boolean onPageDestroyed() {
        int playerState = getPlayerState();
        Loger.d(TAG, "onPageDestroyed, playerState: " + playerState);
        // The player is taken back from background play before teardown.
        BgPlayerManager.startFgPlay(mediaPlayer);
        // Teardown runs only once because state 28 is set afterwards. stop(true) already recycles
        // the player in states 1 to 23. After stop or completion (24, 25) or detach (27) stop
        // skips the release, and the recycleMediaPlayer call below releases it instead.
        if (playerState < 28) {
            SystemUtil.cancelKeepScreenOn(mContext);
            disableOrientationSensor();
            stop(true);
            recycleMediaPlayer();
            setPlayerState(28);
            publishEvent(9);
            mPlayTimeHelper.onDestroy();
        }
        return super.onPageDestroyed();
    }

    @Override
    protected boolean onAppForeground() {
        Loger.i(TAG, "onForeground and resume download ...");
        // Download resumes on foreground unconditionally; on background tryPauseMediaDownload
        // pauses it only when live background play is not possible.
        resumeMediaDownload();
        return super.onAppForeground();
    }

    @Override
    protected boolean onAppBackground() {
        Loger.i(TAG, "onBackground and try pause download ...");
        tryPauseMediaDownload();
        return super.onAppBackground();
    }

    /**
     * State 27 is set only by detachMediaPlayer.
     */
    private boolean isMediaPlayerDetached() {
        return getPlayerState() == 27;
    }

    @Override
    public void attachMediaPlayer(WrapMediaPlayer attachPlayer, boolean isNewPlayer) {
        IVideoInfo attachVideoInfo = attachPlayer != null ? attachPlayer.getVideoInfo() : null;
        int eventId = -1;
        // A null player, or one without video info, is ignored.
        if (null == attachVideoInfo) {
            Loger.e(TAG, "attach media player but videoinfo is null!");
            return;
        }
        mPlayTimeHelper.onRecordFstFrameStart(true);
        // New players queue event 15201 to be published after authentication. On-demand video
        // resumes from VideoPosManager's position and live video from 0.
        if (isNewPlayer) {
            eventId = 15201;
        }
        long startPos = attachVideoInfo.isLiveVideo() ? 0 : VideoPosManager.getVideoPos(attachVideoInfo.getVid());
        Loger.d(TAG, "attach player, startPos: " + startPos + ", player: " + attachPlayer);
        attachMediaPlayer(attachPlayer, attachVideoInfo, eventId, startPos);
    }

    private void attachMediaPlayer(WrapMediaPlayer attachPlayer, IVideoInfo attachVideoInfo,
                                   int eventId, long startPos) {
        if (attachPlayer != null) {
            boolean playerChanged = mediaPlayer != attachPlayer;
            boolean isLoginVipChange = isLoginVipChange();
            // The field is assigned before the render view and listeners are attached, so
            // isMediaPlayerMatch already accepts callbacks from the new player.
            mediaPlayer = attachPlayer;
            Loger.i(TAG, "attachMediaPlayer, isPlayerChanged: " + playerChanged
                    + ", isLoginVipChange:" + isLoginVipChange + ", videoInfo: " + attachVideoInfo);
            attachRenderView(mPlayerContainerView, attachPlayer);
            initMediaPlayerListener();
            wrapperVideoWH();
            setOutputMute(isMutePlay());
            // Video info is pushed only when a different player is attached; re-attaching the same
            // player keeps what it has.
            if (playerChanged) {
                attachUpdateVideo(attachVideoInfo);
            }
            doMediaPlayerAttach(attachVideoInfo, eventId, startPos);
        }
    }

    private void doMediaPlayerAttach(IVideoInfo attachVideoInfo, int eventId, long startPos) {
        // Attaching continues according to the state the player itself reports. For example, 25
        // reopens from 0, 15 resumes as prepared and publishes 10123, and any state not listed
        // goes through authentication again.
        int tPlayerState = mediaPlayer.getPlayerState();
        Loger.i(TAG, "attachMediaPlayer, playerState: " + tPlayerState + ", isMutePlay: " + isMutePlay());
        switch (tPlayerState) {
            case 1:
                attachHandleAuthPreparing(eventId, startPos, tPlayerState);
                break;
            case 2:
                setPlayerState(tPlayerState);
                onGetNetVideoInfo(mediaPlayer.getNetVideoInfo(), eventId, startPos);
                break;
            case 4:
                startNewStateLoading(tPlayerState);
                start();
                break;
            case 6:
            case 10:
            case 14:
            case 18:
                attachHandlePrepared(tPlayerState);
                break;
            case 15: {
                attachHandlePrepared(tPlayerState);
                publishEvent(10123);
                break;
            }
            case 25: {
                Loger.d(TAG, "attach completed and reopen to play ...");
                openToPlay(0, null);
                break;
            }
            default:
                attachHandleOpen(attachVideoInfo, eventId, startPos);
                break;
        }
    }

    private void attachUpdateVideo(IVideoInfo videoInfo) {
        if (videoInfo != null) {
            mediaPlayer.setVideoInfo(videoInfo);
            notifyUpdateVideo(videoInfo);
        }
    }

    private void attachHandleOpen(IVideoInfo videoInfo, int eventId, long startPos) {
        // Falls back to the attached player's own video info. resetVideoPlayer runs only when
        // neither is available.
        IVideoInfo nVideoInfo = videoInfo != null ? videoInfo : getPlayingVideoInfo();
        Loger.d(TAG, "nVideoInfo: " + nVideoInfo + ", videoInfo is null: " + (videoInfo == null));
        if (nVideoInfo != null) {
            refreshAuthInfo(nVideoInfo, eventId, startPos);
        } else {
            Loger.d(TAG, "just sync player ui state ...");
            resetVideoPlayer();
        }
    }

    private void attachHandleAuthPreparing(final int pendingEventId, final long pendingStartPos, int authState) {
        Loger.i(TAG, "auth preparing when attach media player ...");
        ObjectHelper.requireNotNull(mediaPlayer, "mediaPlayer must not be null!");
        // The player is still authenticating, so its result is routed into the same
        // onGetNetVideoInfo and onGetNetVideoFail paths that refreshAuthInfo uses.
        startNewStateLoading(authState);
        mediaPlayer.setPreAuthCallBack(new BaseMediaPlayer.IVideoPreAuthResult() {
            @Override
            public void onAuthStart(IVideoInfo videoInfo) {
            }

            @Override
            public void onAuthSuccess(NetVideoInfo netVidInfo) {
                onGetNetVideoInfo(netVidInfo, pendingEventId, pendingStartPos);
            }

            @Override
            public void onAuthFail(int retCode, String retMsg) {
                onGetNetVideoFail(retCode, retMsg);
            }
        });
    }

    private void attachHandlePrepared(int preparedState) {
        ObjectHelper.requireNotNull(mediaPlayer, "mediaPlayer must not be null!");
        boolean isFstFrameReady = mediaPlayer.isFstFrameReady();
        Loger.d(TAG, "isFstFrameReady: " + isFstFrameReady);
        // A first frame that is already on screen takes the state directly without showing
        // loading. start() is requested either way.
        if (isFstFrameReady) {
            setPlayerState(preparedState);
        } else {
            startNewStateLoading(preparedState);
        }
        start();
    }

    private void wrapperVideoWH() {
        int nW = mediaPlayer.getVideoWidth();
        int nH = mediaPlayer.getVideoHeight();
        Loger.i(TAG, "oldW: " + getVideoWidth() + ", oldH: " + getVideoHeight() + ", nW: " + nW + ", nH: " + nH);
        // A zero width or height means the size is not known yet, and the container keeps its
        // previous values.
        if (nW == 0 || nH == 0) {
            return;
        }
        setVideoWidth(nW);
        setVideoHeight(nH);
    }

    @Override
    public void detachMediaPlayer() {
        detachMediaPlayer(false);
    }

    private void detachMediaPlayer(boolean isForBgPlay) {
        Loger.i(TAG, "detachMediaPlayer ....");
        // Played time is settled before the player is detached.
        mPlayTimeHelper.calculatePlayedTime();
        final WrapMediaPlayer playerToDetach = mediaPlayer;
        if (null != playerToDetach) {
            // Listeners are cleared first so the detached player's callbacks stop reaching this
            // manager. For background play, the view and the field are kept; otherwise the view
            // callback is removed, but the view stays in its parent and the field is cleared.
            PlayerHelper.clearMediaPlayerListeners(playerToDetach);
            if (isForBgPlay) {
                Loger.i(TAG, "detach media player for bg play");
                BgPlayerManager.onPlayerDetach(mediaPlayer);
            } else {
                Loger.i(TAG, "detach media player and clear player view");
                detachRenderView(false, mediaPlayer);
                mediaPlayer = null;
            }
        }
        // Both paths end in state 27, which isMediaPlayerDetached and onNetworkChange check.
        setPlayerState(27);
        mStartWhenPrepared = false;
    }

    @Override
    public void authAndOpenVideo(IVideoInfo videoInfo, NetVideoInfo netVideoInfo, int eventId, long startPlayPos) {
        ObjectHelper.requireNotNull(videoInfo, "authAndOpenVideo, videoInfo must not be null!");
        WrapMediaPlayer preloadPlayer = obtainPreloadPlayer(videoInfo);
        Loger.d(TAG, "authAndOpenVideo, vid: " + videoInfo.getVid() + ", startPos: "
                + startPlayPos + ", title: " + videoInfo.getTitle() + ", player: " + preloadPlayer);
        // With a preloaded player, the current player is stopped and recycled and the preloaded
        // one is attached. Otherwise the current player is reused, or a new one obtained, and
        // either re-authenticated or fed the supplied net info directly.
        if (null != preloadPlayer) {
            mPlayTimeHelper.onRecordFstFrameStart(true);
            Loger.d(TAG, "reuse preload mediaplayer to attach!");
            stop(true);
            recycleMediaPlayer();
            attachMediaPlayer(preloadPlayer, videoInfo, eventId, startPlayPos);
        } else {
            mPlayTimeHelper.onRecordFstFrameStart(false);
            stop(false);
            if (null == mediaPlayer) {
                mediaPlayer = obtainMediaPlayer();
            }
            mediaPlayer.updateVideoInfo(videoInfo);
            notifyUpdateVideo(videoInfo);
            if (null == netVideoInfo) {
                refreshAuthInfo(videoInfo, eventId, startPlayPos);
            } else {
                mediaPlayer.setNetVideoInfo(netVideoInfo);
                onGetNetVideoInfo(netVideoInfo, eventId, startPlayPos);
            }
        }
    }

    @Override
    public void refreshAuthInfo(IVideoInfo videoInfo, final int pendingEventId, final long pendingStartPos) {
        Loger.d(TAG, "refreshAuthInfo, startPos: " + pendingStartPos + ", pendingEventId: " + pendingEventId);
        // A player is obtained if none is attached, since authentication runs on it.
        if (null == mediaPlayer) {
            mediaPlayer = obtainMediaPlayer();
        }
        mediaPlayer.preAuthVideo(videoInfo, getPlaySceneType(), new BaseMediaPlayer.IVideoPreAuthResult() {
            @Override
            public void onAuthStart(IVideoInfo nVideoInfo) {
                // Loading state 1 is shown, flagged with whether an event is queued for after
                // authentication.
                boolean isEventHandled = pendingEventId != -1;
                startNewStateLoading(1, isEventHandled);
            }

            @Override
            public void onAuthSuccess(NetVideoInfo netVidInfo) {
                Loger.i(TAG, "onAuthSuccess: " + netVidInfo);
                onGetNetVideoInfo(netVidInfo, pendingEventId, pendingStartPos);
            }

            @Override
            public void onAuthFail(int retCode, String retMsg) {
                Loger.d(TAG, "onAuthFail, retCode=" + retCode + " , retMsg=" + retMsg);
                onGetNetVideoFail(retCode, retMsg);
            }
        });
    }

    private void onGetNetVideoInfo(NetVideoInfo netVidInfo, int pendingEventId, long pendingStartPos) {
        // Successful authentication first clears a stale bin-ocular VR setting and may stop at the
        // camera VIP mask. For example, with the UI hidden, no auth layer and event 15201, the
        // event and position are stored and resumePendingEvent replays them on resume.
        if (null != netVidInfo && netVidInfo.isAuthOk()) {
            hanleVRSwitch();
            if (hanleCameraLogic(netVidInfo)) return;
            Loger.i(TAG, "onGetNetVideoInfo, isUiVisible: " + isUiVisible() + ", isVideoNeedAuthLayer: "
                    + isVideoNeedAuthLayer() + ", mStateOnPause: " + mStateOnPause);
            if (isUiVisible()) {
                if (pendingEventId > -1) {
                    Loger.i(TAG, "pendingEventId is not none[" + pendingEventId + "]");
                    publishEvent(pendingEventId, pendingStartPos);
                } else if (isVideoNeedAuthLayer()) {
                    showPrePlayVipMask();
                } else {
                    resetVideoPlayer(); // 同步播放器UI信息
                }
            } else if (isVideoNeedAuthLayer()) {
                mPendingEventId = -1;
                showPrePlayVipMask();
            } else {
                mPendingEventId = pendingEventId;
                mPendingStartPos = pendingStartPos;
            }
        } else {
            // Failure drops any pending event and publishes 13 with the failure message, or with
            // null when no info came back.
            mPendingEventId = -1; // 清空pendingEvent事件
            publishEvent(13, netVidInfo != null ? netVidInfo.getAuthFailMsg() : null);
        }
    }

    private boolean hanleCameraLogic(NetVideoInfo netVidInfo) {
        // Multi-camera or language-camera video, not from an external source, shows the VIP mask
        // when the user is neither VIP nor paid and no camera matches the current vid.
        if(!isVideoExtSource() && (netVidInfo.getCameraSize() > 0 || netVidInfo.isHasLanguageCamera())
                && !isUserVipOrPaidVideo()
                && CameraOrigHelper.getCameraFromVid(netVidInfo, getVideoVid()) == null) {
            Loger.i(TAG, "handleCameraLogic and show vip mask");
            showPrePlayVipMask();
            return true;
        }
        return false;
    }

    private void hanleVRSwitch() {
        // Bin-ocular display is switched off when the new video is not VR.
        if(isVRBinOcular() && !isVrVideo()) {
            Loger.i(TAG, "close off vr bin ocular");
            setVRBinOcular(false);
        }
    }

    private void onGetNetVideoFail(int retCode, String retMsg) {
        publishEvent(13, retMsg);
    }

    private void savePlayingPos() {
        // Only non-ad, non-live playback is saved, and only with a positive position and a
        // non-empty vid. A position of 0 therefore never overwrites a saved one.
        if (isMediaPlaying() && !isLiveVideo() && !isPlayingAd()) {
            long curPos = getCurrentPosition();
            String vid = getMediaVid();
            if (curPos > 0 && !TextUtils.isEmpty(vid)) {
                VideoPosManager.putVideoPos(vid, curPos);
            }
            Loger.i(TAG, "savePlayingPos, vid: " + vid + ", curPos: " + curPos);
        }
    }

    private String getMediaVid() {
        return null != mediaPlayer ? mediaPlayer.getVid() : null;
    }

    private void stopMediaPlayer() {
        if (null != mediaPlayer) {
            Loger.d(TAG, "stopMediaPlayer is called ...");
            // Each stop also resets the speed ratio and publishes the reset ratio on 10266, so the
            // UI matches the player.
            mediaPlayer.stopAsync();
            resetSpeedRatio();
        }
    }

    private void resetSpeedRatio() {
        if(null != mediaPlayer){
            mediaPlayer.resetSpeedRatio();
            publishEvent(Event.makeEvent(10266, mediaPlayer.getCurSpeedRatio()));
        }
    }

    private boolean isMediaPaused() {
        return null != mediaPlayer && mediaPlayer.isPausing();
    }

    private boolean isMediaPlaying() {
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }

    private void tryPauseMediaDownload() {
        boolean needHandleP2PDownload = needManualHandleP2PDownload();
        Loger.i(TAG, "tryPauseMediaDownload, needManualHandleP2PDownload: " + needHandleP2PDownload + ", this: " + this);
        // With no player attached, there is nothing to pause.
        if (null != mediaPlayer && needHandleP2PDownload) {
            mediaPlayer.pauseDownload();
        }
    }

    private void resumeMediaDownload() {
        Loger.i(TAG, "resumeMediaDownload, this: " + this);
        if (null != mediaPlayer) {
            mediaPlayer.resumeDownload();
        }
    }

    @Override
    protected boolean onPlayerReset() {
        // Clears every deferred flag and the pending seek, so nothing from the previous session
        // carries into the reset player.
        mStartWhenPrepared = false;
        mStateOnPause = PLAY_STATE_NONE;
        mPendingNetAction = NET_ACTION_NONE;
        mStartSeekPos = -1;
        mPlayTimeHelper.onPlayerReset();
        return super.onPlayerReset();
    }

    @Override
    public void recycleMediaPlayer() {
        // The surface texture is stored and the view removed from the container before the player
        // goes back to the pool; the VR control does not survive recycling.
        mTvkVRControl = null;
        if (mediaPlayer != null) {
            detachRenderView(true, mediaPlayer);
            MediaPlayerPoolMgr.recycleMediaPlayer(mediaPlayer);
            mediaPlayer = null;
        }
    }

    private WrapMediaPlayer obtainPreloadPlayer(IVideoInfo nVideoInfo) {
        // A null video info yields null, which makes authAndOpenVideo take the new-player path.
        return nVideoInfo != null ? MediaPlayerPoolMgr.obtainPreloadPlayer(
                isUseSurfaceView(), nVideoInfo.getVid(), nVideoInfo.getAdStrategy()) : null;
    }

    private WrapMediaPlayer obtainMediaPlayer() {
        // The render view is attached at once, so the player's view is in the container before
        // authentication starts.
        WrapMediaPlayer preloadPlayer = MediaPlayerPoolMgr.obtainMediaPlayer(isUseSurfaceView());
        Loger.d(TAG, "create media player: " + preloadPlayer);
        attachRenderView(mPlayerContainerView, preloadPlayer);
        return preloadPlayer;
    }

    private void attachRenderView(ViewGroup parent, WrapMediaPlayer mediaPlayer) {
        ITVKVideoViewBase itvkVideoView = mediaPlayer.getVideoView();
        ObjectHelper.assertTrue(itvkVideoView instanceof View, "itvkVideoView must be view and non null");
        if (itvkVideoView == null) {
            mediaPlayer.onStartFgPlay();
        }
        View itvkView = (View) mediaPlayer.getVideoView();
        // A view that already has a parent is taken as having a usable surface. Otherwise the
        // shared callback is registered, the view is added, its surface texture restored and its
        // scale applied.
        if (itvkView.getParent() == null) {
            if (mTvkVideoViewCallback == null) {
                mTvkVideoViewCallback = createSurfaceViewCallback();
            }
            mediaPlayer.addViewCallBack(mTvkVideoViewCallback);
            Loger.d(TAG, "now add and attach tvk video view");
            addControllerViewToParent(parent, itvkView);
            WrapMediaPlayer.resumeSurfaceTexture(mediaPlayer);
            adjustViewScaleParams(itvkView);
        } else { // 播放view已挂载，surface视为可用
            mSurfaceReady = true;
        }
        Loger.d(TAG, "attach render view: " + itvkView + ", parent: " + itvkView.getParent());
    }

    private void adjustViewScaleParams(View itvkView) {
        // Used only in the landscape double-player and more modes; the same scaleX is used for
        // both axes, which keeps the aspect ratio.
        if (itvkView != null && (isLandscapeDblPlayer() || isLandscapeMoreMode())) {
            PlayerScaleInfo scaleInfo = getScaleInfo();
            Loger.d(TAG, "scaleInfo: " + scaleInfo);
            if(scaleInfo != null) {
                float scalex = scaleInfo.getScaleX();
                itvkView.setScaleX(scalex);
                itvkView.setScaleY(scalex);
                itvkView.setTranslationX(scaleInfo.getTranslationX());
            }
        }
    }

    private void detachRenderView(boolean isRemoveFromParent, WrapMediaPlayer mediaPlayer) {
        // A null argument falls back to the attached player.
        mediaPlayer = mediaPlayer != null ? mediaPlayer : this.mediaPlayer;
        ITVKVideoViewBase itvkVideoView = null != mediaPlayer ? mediaPlayer.getVideoView() : null;
        if (itvkVideoView != null) {
            itvkVideoView.removeViewCallBack(mTvkVideoViewCallback);
            if (isRemoveFromParent && null != mPlayerContainerView) {
                // The surface texture is stored before the view is removed so that
                // resumeSurfaceTexture can restore it on the next attach.
                WrapMediaPlayer.storeSurfaceTexture(mediaPlayer);
                mPlayerContainerView.removeView((View) itvkVideoView);
            }
            Loger.d(TAG, "isRemoveFromParent: " + isRemoveFromParent + ", tvkView: " + itvkVideoView);
            mSurfaceReady = false;
        }
    }

    @Override
    public boolean storeSurfaceTexture() {
        return WrapMediaPlayer.storeSurfaceTexture(mediaPlayer);
    }

    @Override
    public void resumeSurfaceTexture() {
        WrapMediaPlayer.resumeSurfaceTexture(mediaPlayer);
    }

    public void notifyPlayerVideoViewInAnimationStart() {
    }

    public void notifyPlayerVideoViewAnimationEnd() {
    }

    private ITVKVideoViewBase.IVideoViewCallBack createSurfaceViewCallback() {
        return new ITVKVideoViewBase.IVideoViewCallBack() {
            @Override
            public void onSurfaceCreated(Object holder) {
                mSurfaceReady = true;
                Loger.d(TAG, "onSurfaceCreated, startWhenPrepared: " + mStartWhenPrepared);
            }

            @Override
            public void onSurfaceDestroy(Object holder) {
                Loger.d(TAG, "onSurfaceDestroy, startWhenPrepared: " + mStartWhenPrepared);
                mSurfaceReady = false;
            }

            @Override
            public void onSurfaceChanged(Object holder) {
                Loger.d(TAG, "onSurfaceChanged, surface ready: " + mSurfaceReady
                        + ", mStartWhenPrepared: " + mStartWhenPrepared);
            }
        };
    }

    @Override
    public long getDuration() {
        // Position and duration queries return 0 when no player is attached.
        return null != mediaPlayer ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return null != mediaPlayer ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getRealCurrentPosition() {
        return null != mediaPlayer ? mediaPlayer.getRealCurrentPosition() : 0;
    }

    @Override
    public void setScaleType(int scaleType) {
        if (null != mediaPlayer) {
            mediaPlayer.setXYaxis(scaleType);
        }
    }

    @Override
    public void adjustVolume(boolean up, float step) {
        if (null != mediaPlayer) {
            // Changing the volume first turns mute off. The rate the player returns is published
            // on 15001.
            if (isMutePlay()) {
                setMutePlay(false);
            }
            float rate = mediaPlayer.adjustVolume(up);
            Loger.d(TAG, "adjust volume rate: " + rate);
            publishEvent(15001, rate);
        }
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? mediaPlayer.getBufferPercent() : 0;
    }

    @Override
    public boolean setOutputMute(boolean isMutePlay) {
        return null != mediaPlayer && mediaPlayer.setOutputMute(isMutePlay);
    }

    @Override
    public boolean dealBackKeyUp() {
        boolean needDeal = false;
        // Back-key handling is taken only to close an open mid-page ad.
        if (null != mediaPlayer && mediaPlayer.isAdMidPagePresent()) {
            mediaPlayer.removeAdMidPagePresent();
            needDeal = true;
            Loger.d(TAG, "ad midpage present, so just remove mid ad page");
        }
        return needDeal;
    }

    @Override
    public int captureImageInTime(int width, int height) {
        int captureReqId = -1;
        // Returns -1 for negative sizes, no player, a player neither playing nor paused, or an
        // exception. Otherwise the returned request id is the one the capture listener later
        // publishes on 16402.
        if (width < 0 || height < 0 || null == mediaPlayer || !isMediaPlaying() && !isMediaPaused()) {
            return captureReqId;
        }
        try {
            captureReqId = mediaPlayer.captureImageInTime(width, height);
            Loger.e(TAG, "captureImageInTime, captureReqId: " + captureReqId + ", width: " + width + ", height: " + height);
        } catch (Exception e) {
            Loger.w(TAG, "captureImageInTime, width: " + width + ", height: " + height + ", exception when capture img: " + e);
        }
        return captureReqId;
    }

    @Override
    public long getPlayedTime() {
        return mPlayTimeHelper.getPlayedTime();
    }

    @Override
    public boolean isInLiveBackPlay() {
        return null != mediaPlayer && mediaPlayer.isInLiveBackPlay();
    }

    private boolean isNeedSeekForLiveback() {
        // A seek is needed either when the surface is not ready or when the player asks for one.
        return !mSurfaceReady || (mediaPlayer != null && mediaPlayer.isNeedSeekForLiveback());
    }

    private long getLiveBackResumeSeekPos() {
        return null != mediaPlayer ? mediaPlayer.getLiveBackResumeSeekPos() : -1L;
    }

    @Override
    public boolean isEnableLiveBack() {
        return null != mediaPlayer && mediaPlayer.isEnableLiveBack();
    }

    @Override
    public long getLiveBackWinStartTime() {
        return null != mediaPlayer ? mediaPlayer.getLiveBackWinStartTime() : 0;
    }

    @Override
    public long getLiveBackSeekStartPos() {
        return null != mediaPlayer ? mediaPlayer.getLiveBackSeekStartPos() : 0;
    }

    @Override
    public long getLiveBackSeekCurPos() {
        return null != mediaPlayer ? mediaPlayer.getLiveBackSeekCurPos() : 0;
    }

    @Override
    public long getLiveBackTimeWin() {
        return null != mediaPlayer ? mediaPlayer.getLiveBackTimeWin() : 0;
    }

    @Override
    public IVideoInfo getPlayingVideoInfo() {
        return mediaPlayer != null ? mediaPlayer.getVideoInfo() : null;
    }

    @Override
    public NetVideoInfo getNetVideoInfo() {
        return mediaPlayer != null ? mediaPlayer.getNetVideoInfo() : null;
    }

    @Override
    public TVKNetVideoInfo getTvkNetVideoInfo() {
        return mediaPlayer != null ? mediaPlayer.getTvkNetVideoInfo() : null;
    }

    @Override
    public WrapMediaPlayer getWrapMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public boolean isUserVip() {
        // Without a player, VIP status falls back to PayModuleMgr, while paid and need-pay status
        // report false.
        return mediaPlayer != null ? mediaPlayer.isUserVip() : PayModuleMgr.isVip();
    }

    @Override
    public boolean isUserPaid() {
        return null != mediaPlayer && mediaPlayer.isUserPaid();
    }

    @Override
    public boolean isNeedPay() {
        return null != mediaPlayer && mediaPlayer.isVideoNeedPay();
    }

    //获取当前清晰度
    @Override
    public IDefinitionInfo getCurDefn() {
        return null != mediaPlayer ? mediaPlayer.getCurDefn() : null;
    }

    //获取清晰度
    @Override
    public List<IDefinitionInfo> getDefnList() {
        return null != mediaPlayer ? mediaPlayer.getDefnList() : null;
    }

    //获取当前播放倍率
    @Override
    public SpeedRatioInfo getCurSpeedRatio() {
        return null != mediaPlayer ? mediaPlayer.getCurSpeedRatio() : null;
    }

    //获取上一次播放倍率
    @Override
    public SpeedRatioInfo getPreSpeedRatio() {
        return null != mediaPlayer ? mediaPlayer.getPreSpeedRatio() : null;
    }

    //获取播放倍率列表
    @Override
    public List<SpeedRatioInfo> getSpeedRatioList() {
        return null != mediaPlayer ? mediaPlayer.getSpeedRatioList() : null;
    }

    @Override
    public View getTvkVideoView() {
        return null != mediaPlayer ? (View) mediaPlayer.getVideoView() : null;
    }

    /**
     * 清空当前mediaPlayer的视频信息。
     * */
    @Override
    public void clearVideoInfo() {
        if (null != mediaPlayer) {
            mediaPlayer.clearVideoInfo();
        }
    }

    public boolean onPreAdTouchEvent(MotionEvent ev) {
        // Touch events go to the player with a null view.
        return mediaPlayer != null && mediaPlayer.onTouchEvent(null, ev);
    }

    @Override
    public void syncPlayerInfo(boolean isUiVisible) {
        // Only the UI visibility flag is synced here; onNetworkChange, onPagePaused and
        // onGetNetVideoInfo all read it.
        setUiVisible(isUiVisible);
    }

    @Override
    public String getStreamDumpInfo() {
        return mediaPlayer != null ? mediaPlayer.getStreamDumpInfo() : null;
    }

    private void setAudioGainRatio(float ratio) {
        if(mediaPlayer != null) {
            mediaPlayer.setAudioGainRatio(ratio);
        }
    }

}

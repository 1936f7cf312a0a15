/*
 * Bridges player events and lifecycle callbacks to the PlayerVideoViewContainer, forwarding each
 * to the matching container method and adjusting the container's size and the system navigation
 * bars when the view mode changes. onEvent routes event ids to private handlers. The overridden
 * lifecycle hooks (init, start, pause, stop, reset, float, full, inner) act on the container
 * before deferring to BaseController. The only state this controller owns is mHideRunnable:
 * showing the controller or starting playback schedules it to hide the control layer after three
 * seconds, and pausing, stopping, completing, resetting or hiding cancels it. Program-date-time
 * tags from the stream are parsed and republished as event 10138.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.qqsports.codec.biz.CodecHelper;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.BaseController;

/**
 * Desc: 播放器视图代理控制器，主要用于接收指令进而控制播放器视图内部代理的视图执行相应操作
 * <p>
 */

public class PlayerViewProxyController extends BaseController {
    private static final String TAG = "PlayerViewProxyController";
    /**
     * Delay in milliseconds before a visible controller layer is auto-hidden by mHideRunnable.
     */
    private static final int DEFAULT_HIDE_TIMEOUT = 3000;

    /**
     * Created lazily on the first enableAutoHide and then reused, so disableAutoHide removes the
     * same instance that was posted; until then it is null and disableAutoHide does nothing.
     */
    private Runnable mHideRunnable;

    public PlayerViewProxyController(Context context, IEventDispatcher dispatcher, PlayerVideoViewContainer videoViewContainer) {
        super(context, dispatcher, videoViewContainer);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are handled entirely by the container; with no container the message is
        // reported as unhandled.
        return mPlayerContainerView != null && mPlayerContainerView.handleMessage(msg);
    }

    @Override
    public boolean onEvent(Event event) {
        // The base class sees every event first, then the switch adds this controller's
        // forwarding; the method returns false for every id, whether it was handled or not.
        super.onEvent(event);
        switch (event.getId()) {
            case 8:
                onPlayCompleted();
                break;
            case 10110:
                onShowController();
                break;
            case 10111:
                onHideController();
                break;
            case 31:
                onAdReturnClick();
                break;
            case 20:
                onPermissionTimeout();
                break;
            case 470:
                onVideoInfoTagReceived(event.getMessage());
                break;
            case 15201:
                onRefreshDoneForInit(event);
                break;
            case 19:
                onPrePlayVipMask();
                break;
            case 10115:
                disableAutoHide();
                break;
            case 10116:
                enableAutoHide();
                break;
            default:
                break;
        }
        return false;
    }

    private void onRefreshDoneForInit(Event event) {
        // Either covers the player with the pre-play auth mask or starts playback. The event's
        // long value is the start position, and a negative value such as -1 is clamped to 0 before
        // triggerPlayClick.
        if (isVideoNeedAuthLayer()) {
            showPrePlayVipMask();
        } else {
            long pos = event.getLongMessage();
            pos = pos < 0 ? 0 : pos;
            triggerPlayClick(pos);
        }
    }

    @Override
    protected boolean onPlayerInit() {
        if (null != mPlayerContainerView) {
            ViewGroup.LayoutParams playerParams = mPlayerContainerView.getLayoutParams();
            if (null != playerParams) {
                // State 1 or 3 takes the container's stored inner height, state 2 fills the
                // parent, and any other state keeps the current height; the width is set to
                // MATCH_PARENT in every case.
                switch (mPlayerContainerView.getmViewState()) {
                    case 1:
                    case 3:
                        playerParams.height = mPlayerContainerView.getmInnerHeightLp();
                        break;
                    case 2:
                        playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                    default:
                        break;
                }
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mPlayerContainerView.setLayoutParams(playerParams);
            }
        }
        return super.onPlayerInit();
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onUpdateVideo(videoInfo);
        }
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onVideoStarted() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onVideoStarted();
        }

        // When the panel is already up, auto-hide is re-armed. Otherwise the panel is shown only
        // if the show-on-start option is on, no pre-roll ad is playing and no prop panel fragment
        // exists.
        if (isPlayerControllerVisible()) { // 如果控制面板已显示, 则要启动自动隐藏任务
            Loger.d(TAG, "controller visible, now enable auto hide runnable ....");
            enableAutoHide();
        } else {
            if (isShowControllerOnStart() && !isPlayingPreAd() && !propPanelShow()) { // 视频开始后且当前没有显示道具面板，显示操作面板
                showConrollerLayer();
            }
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onVideoPaused();
            // Reports the pause with a live or on-demand player label, the playing and network
            // video info and the full-screen flag; this happens only when the container exists.
            WDKPlayerEvent.trackStopOrPauseClickEvnet(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer", mPlayerContainerView.getPlayingVideoInfo(),
                                            mPlayerContainerView.getNetVideoInfo(), isPlayerFullScreen());
        }
        // A paused player keeps its controls, so any pending hide is cancelled.
        disableAutoHide();
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {

        if (null != mPlayerContainerView) {
            mPlayerContainerView.onVideoStoped();
            // Unlike onVideoPaused, the live/on-demand label here comes from the container's own
            // video info rather than isLiveVideo().
            WDKPlayerEvent.trackStopOrPauseClickEvnet(mContext, mPlayerContainerView.isLiveVideoInfo() ? "LivePlayer" : "VideoPlayer", mPlayerContainerView.getPlayingVideoInfo(),
                    mPlayerContainerView.getNetVideoInfo(), isPlayerFullScreen());
        }
        disableAutoHide();
        return super.onVideoStoped();
    }

    private boolean propPanelShow() {
        // The prop panel counts as shown whenever its fragment for the match can be found.
        return getPropContainerFragmentForMatch() != null;
    }

    private void onPrePlayVipMask() {
        Loger.i(TAG, "onPrePlayVipMask and remove the loading state ...");
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onPrePlayVipMask();
        }
    }

    private void onPlayCompleted() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onPlayCompleted();
        }
        disableAutoHide();
    }

    protected void onShowController() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onShowController();
        }
        enableAutoHide();
    }

    protected void onHideController() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onHideController();
            // Navigation bars are hidden again only in full screen and outside multi-window mode,
            // so hiding the controls there restores the immersive view.
            if (isPlayerFullScreen() && !SystemUtil.isInMultiWindowMode()) {
                SystemUtil.hideVirtualNavigationBars(mPlayerContainerView);
            }
        }
        disableAutoHide();
    }

    private void onAdReturnClick() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onAdReturnClick();
        }
    }

    private void onPermissionTimeout() {
        if (null != mPlayerContainerView) {
            mPlayerContainerView.onPermissionTimeout();
        }
    }

    @Override
    protected boolean onPlayerReset() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onPlayerReset();
        }
        disableAutoHide();
        return super.onPlayerReset();
    }

    @Override
    protected boolean onSwitchToFloat() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onSwitchToFloat();
            // Float mode brings the virtual navigation bars back.
            SystemUtil.showVirtualNavigationBars(mPlayerContainerView);
        }
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToFull(int style) {
        if (mPlayerContainerView != null) {
            final ViewGroup.LayoutParams playerParams = mPlayerContainerView.getLayoutParams();
            if (null != playerParams) {
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mPlayerContainerView.setLayoutParams(playerParams);
                // Hiding the nav bars is skipped in multi-window mode, and also when the container
                // has no layout params.
                if (!SystemUtil.isInMultiWindowMode()) {
                    SystemUtil.hideVirtualNavigationBars(mPlayerContainerView); // 进入全屏时，隐藏虚拟导航栏
                }
            }
            mPlayerContainerView.onSwitchToFull();
        }
        return super.onSwitchToFull(style);
    }

    @Override
    protected boolean onSwitchToInner() {
        if (mPlayerContainerView != null) {
            final ViewGroup.LayoutParams playerParams = mPlayerContainerView.getLayoutParams();
            if (null != playerParams) {
                // The inner size comes from values the container keeps, so returning from full
                // screen restores the earlier dimensions rather than filling the parent.
                int innerWidth = mPlayerContainerView.getmInnerWidthLp();
                int innerHeight = mPlayerContainerView.getmInnerHeightLp();
                playerParams.width = innerWidth;
                playerParams.height = innerHeight;
                mPlayerContainerView.setLayoutParams(playerParams);
                Loger.i(TAG, "innerWidth: " + playerParams.width + ", innerHeight: " + playerParams.height);
            }
            SystemUtil.showVirtualNavigationBars(mPlayerContainerView);
            mPlayerContainerView.onSwitchToInner();
        }
        return super.onSwitchToInner();
    }

    private void disableAutoHide() {
        // Removal only cancels the pending post; the runnable instance is kept for reuse.
        if (mHideRunnable != null) {
            UiThreadUtil.removeRunnable(mHideRunnable);
        }
    }

    private void enableAutoHide() {
        // Runs only if the container allows auto-hide. Any pending hide is cancelled first, so at
        // most one is queued and each call restarts the three-second countdown.
        if (null != mPlayerContainerView && mPlayerContainerView.onEnableAutoHideControlBar()) {
            disableAutoHide();
            // 只有在播放中才自动隐藏控制器
            if (mPlayerContainerView.isPlaying()) {
                if (mHideRunnable == null) {
                    mHideRunnable = () -> {
                        // Playback is checked again when the delay expires, so a player paused in
                        // the meantime keeps its controls.
                        if (isPlaying()) {
                            mPlayerContainerView.hideControllerLayer();
                        }
                    };
                }
                UiThreadUtil.postDelay(mHideRunnable, DEFAULT_HIDE_TIMEOUT);
            }
        }
    }

    @Override
    protected void onSwitchToListCellStyle() {

    }

    private void onVideoInfoTagReceived(Object videoInfoTag) {
        Loger.d(TAG, "onVideoInfoTagReceived - obj = " + videoInfoTag);
        if (videoInfoTag != null) {
            String data = videoInfoTag.toString();
            if (null != mPlayerContainerView) {
                // Only an HLS EXT-X-PROGRAM-DATE-TIME tag is converted to milliseconds. Nothing is
                // published when there is no container or when the parsed value is 0 or less.
                if (data.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                    long parsedTime = CodecHelper.convertStringDateToMillis(data);
                    Loger.d(TAG, "onVideoTimeStampReceived, data = " + data + ", parsedTime = "
                            + parsedTime);
                    if (parsedTime > 0) {
                        // 从tag解析到的成功才通知外面。
                        publishEvent(10138, parsedTime);
                    }
                } else if (data.startsWith("#EXT-QQHLS-AD")) {
                    Loger.d(TAG, "onVideoInfoTagReceived, data = " + data);

                }
            }

        }
    }
}

/*
 * Drives the immersive-mode control panel for ad videos. It binds to an ImmersiveAdVideoUIView
 * used as the root view and feeds player callbacks into that view: start, pause, stop, video
 * update and screen-mode switches. The view's clicks and seek gestures go back to the player
 * container or out as internal click notifications. Most UI work runs only in immersive mode with
 * isPlayingAdContent() true; for non-ad info, fillData hides the panel. Three flags carry state
 * between callbacks: a double-click pause consumed by the next start, a pre-ad flag that blocks
 * hiding, and a one-shot animation flag.
 */
package com.tencent.qqsports.player.module.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.module.maincontrolbar.PlaySeekBarBaseController;
import com.tencent.qqsports.player.module.maincontrolbar.VideoProgressBarView;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.video.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: 播放器沉浸式广告视频播放控制面板
 */
public class ImmersiveAdVideoUIController extends PlaySeekBarBaseController implements
        ImmersiveAdVideoUIView.OnImmersiveAdVideoUIViewInterface, VideoProgressBarView.VideoSeekListener {
    private static final String TAG = "ImmersiveAdVideoUIController";
    /**
     * Set only in initViewByid by casting mRootView, so it stays null when there is no root view;
     * every use checks it for null first.
     */
    private ImmersiveAdVideoUIView mImmersiveVideoUIView;
    /**
     * Set by event 10117 while in the inner immersive screen. The next onVideoStarted reads it to
     * skip showing the control bar once, then clears it; onUpdateVideo also clears it.
     */
    private boolean mIsDoubleClickPaused;
    /**
     * While true, onHideController does nothing and showControlBarLayer hides the main controller.
     * In the shown code it is cleared only through onVideoStoped.
     */
    private AtomicBoolean isPreAdPlaying = new AtomicBoolean(false);
    /**
     * Makes startActionButtonAnimation run at most once per video. It is reset only when fillData
     * runs with isAutoShow true, which happens from onUpdateVideo.
     */
    private boolean isAnimated = false;

    public ImmersiveAdVideoUIController(final Context context, final IEventDispatcher dispatcher,
                                        final ViewGroup rootView, final PlayerVideoViewContainer container) {
        super(context, dispatcher, rootView, container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.immerse_ad_video_ui_controller;
    }

    @Override
    protected void initViewByid() {
        Loger.d(TAG, "initViewByid: ");
        super.initViewByid();
        if (mRootView != null) {
            // The cast requires the layout root to be an ImmersiveAdVideoUIView; any other root
            // type throws ClassCastException here.
            mImmersiveVideoUIView = (ImmersiveAdVideoUIView)mRootView;
            // The base top margin is adjusted for the status bar of the attached activity before
            // the view applies it.
            final int realTopMargin = SystemUiManager.adjustHeightForStatusBar(getAttachedActivity(), ImmersiveAdVideoUIView.CONTENT_TOP_MARGIN);
            mImmersiveVideoUIView.adjustContentTopMargin(realTopMargin);
            mImmersiveVideoUIView.setViewClickListener(this);
            mImmersiveVideoUIView.setVideoSeekListener(this);
        }
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, " onShowController selfVisible " + isSelfVisible() + " isImmersiveInnerScreen " + isImmersiveInnerScreen() + " isPlayingPreAd = " + isPlayingAdContent());
        // Show and animate only when coming from hidden. The next block runs on every show, so an
        // already visible panel still gets its full-screen or inner layout refreshed.
        if (isImmersiveMode() && !isSelfVisible() && isPlayingAdContent()) {
            showSelf();
            refreshUi();
            showWithAnim();
        }
        if (isImmersiveMode() && isPlayingAdContent()) {
            if (mImmersiveVideoUIView != null) {
                mImmersiveVideoUIView.onShowController(isPlayerFullScreen());
            }
        }
        // Runs whatever the ad state, so the setting and share buttons come back when the content
        // is not an ad.
        applyAdSpecialLogic();
    }

    @Override
    protected void applyInnerScreen() {
        Loger.d(TAG, "applyInnerScreen: ");
        super.applyInnerScreen();
        if (mImmersiveVideoUIView != null && isPlayingAdContent()) {
            mImmersiveVideoUIView.applyInnerScreen();
        }
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "onHideController: isSelfVisible " + isSelfVisible() + ", isPreAdPlaying : " + isPreAdPlaying);
        // While a pre-ad is flagged the panel stays as it is. For ad content the view handles its
        // own hide; for other content the whole panel animates away.
        if (isSelfVisible() && !isPreAdPlaying.get()) {
            if (isPlayingAdContent() && mImmersiveVideoUIView != null) {
                mImmersiveVideoUIView.onHideController(isPlayerFullScreen());
            } else {
                hideWithAnim();
            }
        }
    }

    @Override
    protected void applyFloatScreen() {
        Loger.d(TAG, "applyFloatScreen");
        hideSelf();
    }

    @Override
    protected void applyFullScreen() {
        Loger.d(TAG, "applyFullScreen...");
        // Passing false keeps isAnimated, so going to full screen does not replay the
        // action-button animation.
        fillData(false);
        if (mImmersiveVideoUIView != null && isPlayingAdContent()) {
            mImmersiveVideoUIView.applyFullScreen();
            updatePlayBtnStatus(isPlaying());
        }
    }

    private void fillData(boolean isAutoShow) {
        if (mImmersiveVideoUIView != null) {
            final IVideoInfo videoInfo = getVideoInfo();
            Loger.d(TAG, "fillData videoInfo: " + videoInfo);
            // Only a VideoItemInfo that reports isAd() fills the view; any other info, null
            // included, hides the panel.
            if (videoInfo instanceof VideoItemInfo && videoInfo.isAd()) {
                if (isAutoShow) isAnimated = false;
                mImmersiveVideoUIView.fillData((VideoItemInfo) videoInfo, isAutoShow);
            } else {
                hideSelf();
            }
        }
    }

    @Override
    protected void showSelf() {
        Loger.d(TAG, "showSelf: ");
        super.showSelf();
    }

    @Override
    protected void hideSelf() {
        Loger.d(TAG, "hideSelf: ");
        super.hideSelf();
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.d(TAG, "onSwitchToInner");
        // The inner-screen state is applied before the superclass handles the switch.
        switchToInnerScreenState();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFull(int playFrom) {
        Loger.d(TAG, "onSwitchToFull: isImmersiveMode " + isImmersiveMode());
        if (isImmersiveMode() && (isPlaying() || isPlayerPaused()) && isPlayingAdContent()) {
            showConrollerLayer();
        }
        return super.onSwitchToFull(playFrom);
    }

    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            super.onUIEvent(event);
            // The pause is recorded only in the inner immersive screen, and only after the
            // superclass has handled the event.
            if (event.getId() == 10117) {
                Loger.d(TAG, "onUIEvent toast show video stop");
                if (isImmersiveInnerScreen()) {
                    mIsDoubleClickPaused = true;
                }
            }
        }
    }

    @Override
    protected void onUpdateSeekProgress(long pos, long duration, long bufferPos, int seekState, boolean fromUser) {
        // Skipped while DLNA casting or while the panel is hidden, so progress reaches only a
        // visible seek bar.
        if (!isDlnaCasting() && isSelfVisible()) {
            VideoProgressBarView seekBar = null;
            if (mImmersiveVideoUIView != null) {
                seekBar = mImmersiveVideoUIView.getSeekBar();
            }
            if (seekBar != null) {
                seekBar.setProgress(pos, duration, bufferPos, seekState);
            }
            // Compares total duration, not position, against the configured start time. With a
            // start time of 5000 and a duration of 15000, the first visible update starts the
            // animation; later updates skip it because isAnimated is now true.
            if (!isAnimated && mImmersiveVideoUIView != null && duration > AdConfig.getInstance().getImmersiveAnimationStartTime()) {
                isAnimated = true;
                mImmersiveVideoUIView.startActionButtonAnimation();
            }
        }
    }

    private void switchToInnerScreenState() {
        boolean isPlayerContainerVisible = mPlayerContainerView != null ? mPlayerContainerView.isPlayerVisible() : false;
        Loger.d(TAG, "switchToInnerScreenState isImmersiveInnerScreen " + isImmersiveInnerScreen() + " isSelfVisible " + isSelfVisible()
                + " isFullState " + isImmersiveBotSheetCollapsed() + " isPlayerVisible " + isPlayerContainerVisible);
        if (isImmersiveInnerScreen() && isPlayingAdContent()) {
            if (!isSelfVisible()) {
                showSelf();
            }
            showControlBarLayer();
        }
    }

    @Override
    protected boolean onPlayerReset() {
        boolean isHintMobNetShow = mPlayerContainerView != null ? mPlayerContainerView.isHintMobNetShow() : false;
        Loger.d(TAG, "onPlayerReset: isHintMobNetShow " + isHintMobNetShow + " isImmersiveInnerScreen " + isImmersiveInnerScreen());
        // In the inner immersive screen, with the container visible and the mobile-network hint
        // showing, this returns false and skips the superclass reset.
        if (isImmersiveInnerScreen() && ViewUtils.isVisible(mPlayerContainerView) && isHintMobNetShow) {
            return false;
        }
        return super.onPlayerReset();
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.d(TAG, "onVideoStarted visible " + isSelfVisible() + " controlBarVisible " + isPlayerControllerVisible() + " isPlaying "
                + isPlaying() + " isPaused " + isPlayerPaused() + " mIsDoubleClickPaused " + mIsDoubleClickPaused);
        // A pause recorded through event 10117 suppresses the control bar for this start only,
        // because the flag is cleared right after.
        if (!mIsDoubleClickPaused) {
            showControlBarLayer();
        }
        mIsDoubleClickPaused = false;
        fillData(false);
        updatePlayBtnStatus(true);
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        updatePlayBtnStatus(false);
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        Loger.d(TAG, "onVideoStoped: ");
        setPreAdPlayingFlag(false);
        updatePlayBtnStatus(false);
        return super.onVideoStoped();
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        Loger.d(TAG, "onUpdateVideo: isImmersiveMode " + isImmersiveMode() +" mImmersiveVideoUIView " + mImmersiveVideoUIView + " isSelfVisible " + isSelfVisible());
        mIsDoubleClickPaused = false;
        if (isImmersiveMode()) {
            // Passing true resets isAnimated so the new ad can animate its action button again;
            // resetSeekBar clears the progress left by the previous video.
            fillData(true);
            if (mImmersiveVideoUIView != null) {
                mImmersiveVideoUIView.resetSeekBar();
            }
        }
        applyAdSpecialLogic();
        return super.onUpdateVideo(videoInfo);
    }

    /**
     * 拖动开始事件
     *
     * @param seekBar SeekBar View
     */
    @Override
    public void onSeekBegin(SeekBar seekBar) {
        if (mPlayerContainerView != null && !isDlnaCasting()) {
            mPlayerContainerView.onSeekBegin();
        }
    }

    /**
     * 拖动过程中的进度变化
     */
    @Override
    public void onSeekChange(SeekBar v, long pos, int seekPercent) {
        Loger.d(TAG, "on seek change to pos: " + pos);
        if (mPlayerContainerView != null && !isDlnaCasting()) {
            mPlayerContainerView.onSeekChange(pos);
        }
    }

    @Override
    public void onSeekTo(SeekBar seekBar, long pos) {
        Loger.d(TAG, "on seek to pos: " + pos);
        if (mPlayerContainerView != null && !isDlnaCasting()) {
            mPlayerContainerView.onSeekEnd(pos);
        }
    }

    private void showControlBarLayer() {
        // The bar shows only in the inner immersive screen, with no player animation running,
        // while ad content is playing or paused. Auto-hide is disabled first so the bar stays up.
        boolean canShow = isImmersiveInnerScreen() && !isPlayerAnimRunning() && (isPlaying() || isPlayerPaused()) && isPlayingAdContent();
        Loger.d(TAG, "showControlBarLayer: canShow " + canShow + ", isPreAdPlaying : " + isPreAdPlaying);
        if (canShow) {
            disableAutoHideController();
            showConrollerLayer();
        }
        // Checked apart from canShow, so a flagged pre-ad hides the main controller even right
        // after the bar was shown.
        if (isPreAdPlaying.get()) {
            justHideMainController();
        }
    }

    private void setPreAdPlayingFlag(boolean isPlaying) {
        Loger.d(TAG, "setHideControllBarFlag : " + isPlaying);
        // compareAndSet(!v, v) changes the value only when it currently differs from v, so
        // afterwards it equals v either way. For example, passing false over true sets false, and
        // passing false over false leaves false. The bar layer is then re-evaluated.
        isPreAdPlaying.compareAndSet(!isPlaying, isPlaying);
        showControlBarLayer();
    }

    private void updatePlayBtnStatus(boolean isPlaying) {
        if (isPlayingAdContent()) {
            if (mImmersiveVideoUIView != null && mPlayerContainerView != null && mImmersiveVideoUIView.getLwPausePlayBtn() != null) {
                // Shows the pause icon while playing and the play icon otherwise; nothing changes
                // for non-ad content or when the view, container or button is missing.
                mImmersiveVideoUIView.getLwPausePlayBtn().setImageResource(isPlaying ? R.drawable.player_icon_pause_selector : R.drawable.player_icon_play_selector);
            }
        }
    }

    private void doPauseResume() {
        if (mPlayerContainerView != null) {
            // Reads the playing state from the container, not from any flag here; when not
            // playing, event 10002 is published instead of a pause.
            if (mPlayerContainerView.isPlaying()) {
                onUserClickPause();
            } else {
                publishEvent(10002);
            }
        }
    }

    @Override
    public void onBackBtnClicked(View v) {
        // Each click handler forwards the view and the current video info with its own click id;
        // the title, OM info and ad-type clicks share id 1006.
        notifyInternalViewClicked(v, 1004, getVideoInfo());
    }

    @Override
    public void onOMInfoContainerClick(View v) {
        notifyInternalViewClicked(v, 1006, getVideoInfo());
    }

    @Override
    public void onTitleClick(View v) {
        notifyInternalViewClicked(v, 1006, getVideoInfo());
    }

    @Override
    public void onShareBtnClicked(View v) {
        notifyInternalViewClicked(v, 1001, getVideoInfo());
    }

    @Override
    public void onAdTypeTextClicked(View c) {
        notifyInternalViewClicked(c, 1006, getVideoInfo());
    }

    @Override
    public void onPlayPauseClicked(View view) {
        doPauseResume();
    }

    @Override
    protected boolean onBeginLoading(boolean isLongTime) {
        // Ignores the start of loading and returns false, so this panel shows no loading state of
        // its own.
        return false;
    }

    @Override
    protected void onPrePlayVipMask() {
        //vip 蒙层不用处理
    }

    @Override
    protected void onPostPlayVipMask() {
        //vip 蒙层不用处理
    }

    private void applyAdSpecialLogic() {
        // Looks the buttons up in the parent view, not in this panel. In immersive mode the
        // setting and share buttons are hidden during ad content and shown otherwise.
        if (mParentView != null && isImmersiveMode()) {
            final View settingBtnView = mParentView.findViewById(R.id.full_screen_setting_btn);
            ViewUtils.setVisibility(settingBtnView, isPlayingAdContent() ? View.GONE : View.VISIBLE);
            final View shareBtn = mParentView.findViewById(R.id.player_full_screen_share);
            ViewUtils.setVisibility(shareBtn, isPlayingAdContent() ? View.GONE : View.VISIBLE);
        }
    }
}

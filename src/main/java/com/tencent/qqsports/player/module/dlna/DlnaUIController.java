/*
 * Drives the overlay shown while video is cast to a TV over DLNA: a status panel plus a small
 * control bar with a play/pause button and a seek bar. Player callbacks and dispatcher events
 * reach this class through the base controller. Each one is turned into a numeric status in
 * onDlnaStatusChange, which picks one panel view and usually hides the control bar. User actions
 * on the panel, the seek bar and the button go out as published events or as calls on the player
 * container view. Most callbacks act only while the overlay itself is visible.
 */
package com.tencent.qqsports.player.module.dlna;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.module.maincontrolbar.PlaySeekBarBaseController;
import com.tencent.qqsports.player.module.maincontrolbar.VideoProgressBarView;
import com.tencent.qqsports.tvproj.boss.WDKDlnaEvent;
import com.tencent.qqsports.tvproj.dlna.ControlModel;
import com.tencent.qqsports.tvproj.dlna.DeviceWrapper;
import com.tencent.qqsports.video.R;

/**
 * Seek-bar controller that also receives the panel view's callbacks and the progress bar's seek
 * events; the base class calls the lifecycle hooks overridden below.
 */
public class DlnaUIController extends PlaySeekBarBaseController implements View.OnClickListener,
        DlnaControllerView.IPlayerDlnaListener, VideoProgressBarView.VideoSeekListener {
    private static final String TAG = "DlnaUIController";

    /**
     * Container of the play/pause button and seek bar; it is also the view that showWithAnim and
     * hideWithAnim move, through getAnimTargetView.
     */
    private ViewGroup mDlnaControlVg;
    private ImageView mPlayPauseBtn;
    private VideoProgressBarView mProgressSeekBar;
    private DlnaControllerView mDlnaControllerView;
    /**
     * Action stored by the device-change callback in onChangeDevice, run once and then cleared in
     * onPageResumed; null means nothing is pending.
     */
    private Runnable mChangeDeviceAct;

    public DlnaUIController(Context context, IEventDispatcher dispatcher, ViewGroup rootVg,
                            PlayerVideoViewContainer container) {
        super(context, dispatcher, rootVg, container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_dlna_controller_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViewByid() {
        super.initViewByid();
        mDlnaControllerView = mRootView.findViewById(R.id.dlna_control_view);
        mDlnaControllerView.setPlayerDlnaListener(this);
        // Returning false means no touch is consumed here, so touches still reach other handlers.
        mDlnaControllerView.setOnTouchListener((view, event) ->
                false
        );
        mDlnaControlVg = mRootView.findViewById(R.id.dlna_control_bar_bg_container);
        mPlayPauseBtn = mRootView.findViewById(R.id.dlna_play_pause_btn);
        mProgressSeekBar = mRootView.findViewById(R.id.dlna_progress_bar);
        mProgressSeekBar.setVideSeekListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        // The seek bar is hidden for live video and shown otherwise; showCastingStateView and
        // updateControlBar apply the same rule again.
        mProgressSeekBar.setVisibility(isLiveVideo() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        int eventId = event.getId();
        switch (eventId) {
            // definition info update
            case 12010:
                // The definition is applied only while visible and only when the payload is really
                // an IDefinitionInfo; any other payload is ignored rather than cast.
                if (mDlnaControllerView != null && isSelfVisible() && event.getMessage() instanceof IDefinitionInfo) {
                    mDlnaControllerView.setCurrentDefinition((IDefinitionInfo) event.getMessage());
                }
                break;
            // dlna status change
            case 30401:
                // The payload is unboxed to int, so it must be a non-null Integer; anything else
                // throws before the status switch runs.
                onDlnaStatusChange((int) event.getMessage());
                break;
        }
    }

    @Override
    public void onSeekBegin(SeekBar seekBar) {
        // The drag is only forwarded to the container; the real seek is issued later in
        // onProcessSeekEnd.
        if (isSelfVisible() && mPlayerContainerView != null) {
            mPlayerContainerView.onSeekBegin();
        }
    }

    @Override
    public void onSeekChange(SeekBar seekBar, long posMs, int posPer) {
        if (isSelfVisible()) {
            Loger.d(TAG, "on seek change to pos: " + posMs);
            if (mPlayerContainerView != null) {
                mPlayerContainerView.onSeekChange(posMs);
            }
        }
    }

    @Override
    public void onSeekTo(SeekBar seekBar, long posMs) {
        if (isSelfVisible()) {
            Loger.d(TAG, "on seek to pos: " + posMs);
            if (mPlayerContainerView != null) {
                mPlayerContainerView.onSeekEnd(posMs);
            }
        }
    }

    @Override
    protected void onProcessSeekBegin() {
        if (isSelfVisible()) {
            super.onProcessSeekBegin();
            // The controller layer is forced into view and auto-hide is turned off, so the bar
            // stays put while the user drags.
            if (!isPlayerControllerVisible()) {
                showConrollerLayer();
            }
            disableAutoHideController();
        }
    }

    @Override
    public void onProcessSeekEnd(final long seekPos) {
        if (isSelfVisible()) {
            super.onProcessSeekEnd(seekPos);
            if (mPlayerContainerView != null && isDlnaCasting()) {
                // Auto-hide comes back only if the controller is still showing, which undoes
                // disableAutoHideController from onProcessSeekBegin.
                if (isPlayerControllerVisible()) {
                    enableAutoHideController();
                }
                Loger.d(TAG, "seekPos: " + seekPos);
                // Long.MIN_VALUE is treated as "no target position", and no seek is sent for it.
                if (seekPos != Long.MIN_VALUE) {
                    mPlayerContainerView.seekToPos(seekPos);
                }
            }
        }
    }

    @Override
    protected void onUpdateSeekProgress(long curPos, long bufPos, long totalPos, int progress,
                                        boolean fromUser) {
        Loger.d(TAG, "onUpdateSeekProgress(), newPos=" + bufPos + ", videoDuration=" + totalPos
                + ", fromUser=" + fromUser);
        if (isSelfVisible()) {
            // The values from the base class are passed to the bar as they are, and only while the
            // overlay is visible.
            mProgressSeekBar.setProgress(curPos, bufPos, totalPos, progress);
        }
    }

    @Override
    protected boolean onPlayerInit() {
        // If the player starts without casting, the overlay hides itself at once.
        if (!isDlnaCasting()) {
            hideSelf();
        }
        return false;
    }

    @Override
    protected boolean onDlnaSwitch(boolean isInDlna) {
        // 0: init, 8: quit
        onDlnaStatusChange(isInDlna ? 0 : 8);
        return super.onDlnaSwitch(isInDlna);
    }


    @Override
    protected boolean onVideoStarted() {
        if (isSelfVisible()) {
            // true switches the button to the pause icon; paused and stopped both switch it back
            // to the play icon.
            updatePlayBtnStatus(true);
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        if (isSelfVisible()) {
            updatePlayBtnStatus(false);
        }
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        if (isSelfVisible()) {
            updatePlayBtnStatus(false);
        }
        return super.onVideoStoped();
    }

    @Override
    protected View getAnimTargetView() {
        return mDlnaControlVg;
    }

    @Override
    protected void onShowController() {
        if (isSelfVisible()) {
            // Seek bar visibility is refreshed for live and non-live video before the bar animates
            // in.
            updateControlBar();
            showWithAnim();
        }
    }

    @Override
    protected void onHideController() {
        if (isSelfVisible()) {
            hideWithAnim();
            // The container is told after the hide animation starts, and only when the overlay is
            // visible.
            notifyPlayerControlBarGone();
        }
    }

    private void notifyPlayerControlBarGone() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onControllerBarGone();
        }
    }

    /**
     * Nothing to do after an animation in either direction.
     */
    @Override
    protected void onAnimFinish(Animator animation, boolean isShowAnim) {

    }

    @Override
    protected boolean onBeginLoading(boolean isSeeking) {
        Loger.d(TAG, "onBeginLoading, isDlnaCasting: " + isDlnaCasting());
        if (isSelfVisible()) {
            // Loading while visible is treated as status 1, so the panel shows the connecting view
            // with the device name.
            onDlnaStatusChange(1);
        }
        return false;
    }

    @Override
    protected void onPlayError(String warn) {
        if (isSelfVisible()) {
            // Play errors (7) and auth errors (9) share the generic error view, as does status 6.
            onDlnaStatusChange(7);
        }
    }

    @Override
    protected void onAuthError(String warn) {
        if (isSelfVisible()) {
            onDlnaStatusChange(9);
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        if (isSelfVisible()) {
            if (mDlnaControllerView != null) {
                // The same panel refresh runs when switching to inner, float or full screen, and
                // then the base class handles the switch.
                mDlnaControllerView.onViewStateChanged();
            }
        }
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        if (isSelfVisible()) {
            if (mDlnaControllerView != null) {
                mDlnaControllerView.onViewStateChanged();
            }
        }
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToFull(int displayType) {
        if (isSelfVisible()) {
            if (mDlnaControllerView != null) {
                mDlnaControllerView.onViewStateChanged();
            }
        }
        return super.onSwitchToFull(displayType);
    }

    private void onDlnaStatusChange(int nStatus) {
        Loger.i(TAG, "onDlnaStatusChange, nStatus: " + nStatus);
        // Status 8 hides the overlay. Every other mapped status except 2 and 3 shows the overlay
        // with one panel view and hides the control bar. Unmapped values such as 12 do nothing.
        switch (nStatus) {
            case 0:
                showInitStateView();
                break;
            case 1:
                showCastingStateView();
                break;
            case 2:
                showPlayingStateView();
                break;
            case 3:
                showPausedStateView();
                break;
            case 4:
                showDisconnectStateView();
                break;
            case 5:
                showStoppedStateView();
                break;
            case 6:
            case 7:
            case 9:
                showErrorStateView();
                break;
            case 11:
                Loger.d(TAG, "dlna playing drm video ....");
                showDrmErrorStateView();
                break;
            case 10:
                showConnectFailStateView();
                break;
            case 8:
                Loger.d(TAG, "DLNA_STATUS_QUIT ....");
                hideSelf();
                break;
            default:
                break;
        }
    }

    private void showInitStateView() {
        Loger.d(TAG, "DLNA_STATUS_INIT ....");
        // The controller layer is hidden before the overlay appears, and the panel view is left as
        // it was.
        hideControllerLayer();
        showSelf();
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
    }

    private void showCastingStateView() {
        Loger.d(TAG, "DLNA_STATUS_IS_CASTING ....");
        showSelf();
        mDlnaControllerView.showConnectingView(getActiveDeivceName());
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
        // Casting can start after a live/non-live change, so seek bar visibility is worked out
        // again here.
        ViewUtils.setVisibility(mProgressSeekBar, isLiveVideo() ? View.GONE : View.VISIBLE);
    }

    private void showPlayingStateView() {
        IDefinitionInfo defInfo = getCurrentDefn();
        Loger.d(TAG, "DLNA_STATUS_IS_PLAYING: " + defInfo);
        showSelf();
        mDlnaControllerView.showPlayingView(getActiveDeivceName(), defInfo);
        // The control bar stays only if it is already visible and the player is playing, and then
        // the icon switches to pause. For example, if the bar is visible but the player is paused,
        // the bar is set to GONE.
        if (ViewUtils.isVisible(mDlnaControlVg) && isPlaying()) {
            updatePlayBtnStatus(true);
        } else {
            ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
        }
    }

    private void showPausedStateView() {
        // This status never shows or hides anything; it only switches the icon to play, and only
        // when the bar is visible and the player is paused.
        if (ViewUtils.isVisible(mDlnaControlVg) && isPlayerPaused()) {
            updatePlayBtnStatus(false);
        }
    }

    private void showDisconnectStateView() {
        Loger.d(TAG, "DLNA_STATUS_DISCONNECT_EXCEPTION ....");
        showSelf();
        mDlnaControllerView.showDisconnectExceptionView();
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
    }

    private void showStoppedStateView() {
        Loger.d(TAG, "DLNA_STATUS_TV_STOPPED_EXCEPTION ....");
        showSelf();
        mDlnaControllerView.showTvStoppedReplayView();
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
    }

    private void showDrmErrorStateView() {
        Loger.d(TAG, "DLNA_STATUS_PLAY_DRM_EXCEPTION ....");
        showSelf();
        mDlnaControllerView.showTvDRMErrorView();
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
    }

    private void showErrorStateView() {
        Loger.d(TAG, "EXCEPTION or FETCH_URL_ERROR or COPYRIGHT problem");
        showSelf();
        mDlnaControllerView.showTvErrorView();
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
    }

    private void showConnectFailStateView() {
        Loger.d(TAG, "TV_ERROR_CONNECT_FAIL ....");
        showSelf();
        mDlnaControllerView.showConnectFailView();
        ViewUtils.setVisibility(mDlnaControlVg, View.GONE);
    }

    private void updateControlBar() {
        ViewUtils.setVisibility(mProgressSeekBar, isLiveVideo() ? View.GONE : View.VISIBLE);
    }

    private String getActiveDeivceName() {
        DeviceWrapper device = ControlModel.getInstance().getActiveDevice();
        // Falls back to the dlna_tv string resource when there is no active device or its friendly
        // name is null or empty.
        String deviceName = device != null ? device.getDeviceFriendlyName() : null;
        return TextUtils.isEmpty(deviceName) ? CApplication.getStringFromRes(R.string.dlna_tv) : deviceName;
    }

    @Override
    public void onDlnaReCast() {
        // A re-cast request is published as event 30402 with payload 4 rather than handled here.
        publishEvent(30402, 4);
    }

    @Override
    public void onDlnaQuit() {
        publishEvent(30403, true);
    }

    @Override
    public void onDlnaShowDefPanel() {
        Loger.d(TAG, "-->onDlnaShowDefPanel()");
        publishEvent(10240, true);
    }

    @Override
    protected boolean onPageResumed() {
        if (mChangeDeviceAct != null) {
            // The action runs once and is then cleared, so a later resume does not publish the
            // same device again.
            mChangeDeviceAct.run();
        }
        mChangeDeviceAct = null;
        return super.onPageResumed();
    }

    @Override
    public void onChangeDevice() {
        // The device picker opens only when the context is an Activity that is not finishing;
        // otherwise the call does nothing.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mPlayerContainerView.getTvProjPlayMgr().changeDevice(devWrpper -> {
                // A null device clears any pending action. A chosen device is published as event
                // 30404 only on the next onPageResumed, not inside this callback.
                if (devWrpper == null) {
                    mChangeDeviceAct = null;
                } else {
                    // deliver the chosen device once the page is resumed
                    mChangeDeviceAct = () -> publishEvent(30404, devWrpper);
                }
            });
        }
    }

    @Override
    public boolean isFullscreen() {
        return isPlayerFullScreen();
    }

    @Override
    public void onBackPressed() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onBackPressed();
        }
    }

    @Override
    public void onDlnaBtnEvent(boolean isInnerCall, String eventCode) {
        // The tracking call gets the video info, the full-screen flag, the panel's event code, the
        // reported screen state and the current speed ratio.
        WDKDlnaEvent.trackDlnaBtnEvent(getVideoInfo(), isPlayerFullScreen(), isInnerCall, eventCode,
                PlayerHelper.getReportScreenState(mPlayerContainerView), getBossCurrentSpeedRatioRatio());
    }

    @Override
    public void onClick(View v) {
        // A second click that comes too soon after the first is dropped, so one double tap cannot
        // pause and then resume at once.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.dlna_play_pause_btn) {
            doPauseResume();
        }
    }

    private void doPauseResume() {
        Loger.d(TAG, "isPlaying: " + isPlaying());
        // The icon flips before the player state changes. Pausing goes through the base class's
        // onUserClickPause, and resuming publishes event 10002.
        if (isPlaying()) {
            updatePlayBtnStatus(false);
            onUserClickPause();
        } else {
            updatePlayBtnStatus(true);
            publishEvent(10002);
        }
    }

    private void updatePlayBtnStatus(final boolean isPlaying) {
        Loger.d(TAG, "-->updatePlayBtnStatus(), isPlaying=" + isPlaying);
        if (mPlayPauseBtn != null) {
            // true selects the pause icon, which shows while playing; false selects the play icon.
            mPlayPauseBtn.setImageResource(isPlaying ? R.drawable.player_icon_pause_selector :
                    R.drawable.player_icon_play_selector);
        }
    }
}

/*
 * Shows a standalone mute toggle over the player when playback is muted and the container asks for
 * the extra button. It keeps the toggle off in float screen, during casting or loading, and during
 * a pre-roll ad. isShowMuteIcon gathers these conditions, and lifecycle callbacks, screen switches
 * and two UI events re-evaluate it. The icon shows at once, but hides through a 300 ms delayed
 * runnable after a tap, or when a state event finds the conditions no longer hold. Screen-mode
 * hooks adjust the button's margins using MainControlBarController's edge and bottom constants.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.video.R;

/**
 * Description: 播放器静音的控制类
 */

public class PlayerSimpleMuteUIController extends PlayBaseUIController implements View.OnClickListener {
    private ImageView mMuteButton;
    /**
     * Kept as one field so delayHideSelf can remove the pending instance before posting it again.
     */
    private final Runnable mDelayHide = () -> hideSelf();


    public PlayerSimpleMuteUIController(Context context, IEventDispatcher iEventDistributor,
                                        ViewGroup parentView, PlayerVideoViewContainer container) {
        super(context, iEventDistributor, parentView, container);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_simple_ui_controller_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mMuteButton = (ImageView) mRootView.findViewById(R.id.player_mute_icon);
        mMuteButton.setOnClickListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            super.onUIEvent(event);
            int id = event.getId();
            switch (id) {
                case 34: {
                    boolean showMuteIcon = isShowMuteIcon();
                    // Acts only if the icon should show or is already on screen; a hidden icon
                    // that should stay hidden is left alone.
                    if (showMuteIcon || isSelfVisible()) {
                        if (showMuteIcon) { // 要显示的话, 不用延时
                            showSelf();
                            refreshUi();
                        } else {
                            // The icon updated below stays on screen for 300 ms before it hides.
                            delayHideSelf();
                        }
                        updateMuteIcon();
                    }
                }
                break;
                case 16308: {
                    if (isShowMuteIcon()) {
                        showSelf();
                        refreshUi();
                        updateMuteIcon();
                    }
                    break;
                }
            }
        }
    }

    private boolean isShowMuteIcon() {
        return isNeedExtraMuteBtn() && !isDlnaCasting() && !isPlayerFloatScreen() && isMutePlay() && !isInLoadingState()
                && (isPlaying() || isPlayerPaused()) && !isPlayingPreAd();
    }

    @Override
    protected boolean onVideoStarted() {
        if (isShowMuteIcon()) {
            showSelf();
            updateMuteIcon();
            refreshUi();
        } else if (isSelfVisible()) {
            hideSelf();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onDlnaSwitch(boolean isDlnaOn) {
        if (isDlnaCasting()) {
            hideSelf();
        }
        return super.onDlnaSwitch(isDlnaOn);
    }

    @Override
    protected boolean onVideoReleased() {
        hideSelf();
        return super.onVideoReleased();
    }

    @Override
    protected boolean onVideoStoped() {
        hideSelf();
        return super.onVideoStoped();
    }

    @Override
    protected void applyInnerScreen() {
        super.applyInnerScreen();
        ViewUtils.setViewLeftMargin(mMuteButton, MainControlBarController.EDGE_HORIZ_MARGIN_IS);
        ViewUtils.setViewBottomMargin(mMuteButton, 0);
    }

    @Override
    protected void applyFullScreen() {
        super.applyFullScreen();
        int leftMargin = getNotchSizeInFullScreen();
        // Adds the notch width to the left margin. For example, a notch of 80 places the button at
        // 80 plus EDGE_HORIZ_MARGIN_FS from the left.
        ViewUtils.setViewLeftMargin(mMuteButton, leftMargin + MainControlBarController.EDGE_HORIZ_MARGIN_FS);
        ViewUtils.setViewBottomMargin(mMuteButton, MainControlBarController.BOT_MARGIN_FS);
    }

    @Override
    protected void applyVerticalFullScreen() {
        ViewUtils.setViewLeftMargin(mMuteButton, MainControlBarController.EDGE_HORIZ_MARGIN_IS);
        ViewUtils.setViewBottomMargin(mMuteButton, MainControlBarController.BOT_MARGIN_FS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_mute_icon) {
            // Toggles first, so updateMuteIcon below draws the new isMutePlay state before the
            // hide is scheduled.
            toggleMutePlay();
            updateMuteIcon();
            delayHideSelf();
        }
    }

    private void delayHideSelf() {
        // Removing before posting keeps at most one pending hide, so repeated calls restart the
        // 300 ms countdown instead of stacking hides.
        UiThreadUtil.removeRunnable(mDelayHide);
        UiThreadUtil.postDelay(mDelayHide, 300);
    }

    private void updateMuteIcon() {
        if (mMuteButton != null) {
            // The icon mirrors the current state: video_mute when muted, video_voice otherwise.
            mMuteButton.setImageResource(isMutePlay() ? R.drawable.video_mute : R.drawable.video_voice);
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        if (isShowMuteIcon()) {
            showSelf();
            updateMuteIcon();
        } else {
            hideSelf();
        }
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        // Float screen never shows the icon, since isShowMuteIcon rejects float mode.
        hideSelf();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToFull(int switchType) {
        // Only shows when not already visible, and never hides here, unlike onSwitchToInner.
        if (isShowMuteIcon() && !isSelfVisible()) {
            showSelf();
            updateMuteIcon();
        }
        return super.onSwitchToFull(switchType);
    }

    @Override
    protected void onShowController() { //底部控制条出现时，不做处理
    }

    @Override
    protected void onHideController() {
        // When the control bar hides, the icon stays only if its show conditions still hold.
        if (!isShowMuteIcon()) {
            hideSelf();
        }
    }
}

/*
 * A player UI controller that shows a one-time casting hint mask over live video and drops out of
 * the controller list once the hint is dismissed. When video starts, onCheckToShow tests isCanShow
 * and, if it passes, shows the mask, starts the icon blinking, counts the showing and hides the
 * controller layer. A successful cast, either of two UI event ids, a switch to float, inner or
 * full screen, and any tap on the mask all lead to onHideMaskView.
 */
package com.tencent.qqsports.player.module.dlna;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.tvproj.dlna.ProjectUtils;
import com.tencent.qqsports.video.R;

public class DlnaMaskController extends UIController implements DlnaMaskView.IPlayerDlnaMaskListener {
    private static final String TAG = "DlnaMaskController";

    private DlnaMaskView maskView;

    public DlnaMaskController(Context context, IEventDispatcher eventDispatcher, ViewGroup parentView, PlayerVideoViewContainer playerContainer) {
        super(context, eventDispatcher, parentView, playerContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_dlna_mask_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // The root inflated from getLayoutResId is cast directly, so that layout's root must be a
        // DlnaMaskView.
        maskView = (DlnaMaskView) mRootView;
        maskView.setListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        // Null events return before reaching the superclass.
        if (event == null) {
           return;
        }
        super.onUIEvent(event);
        final int eventId = event.getId();
        switch (eventId) {
            case 30405:
            case 30411:
                onHideMaskView();
                break;
        }
    }

    @Override
    protected boolean onDlnaSwitch(boolean castOpen) {
        // Only a successful cast hides the mask; a close still goes to super unchanged.
        if (castOpen) { // 投屏成功
            onHideMaskView();
        }
        return super.onDlnaSwitch(castOpen);
    }

    private void onDlnaFirstCast() {
        onHideMaskView();
    }

    /**
     * stop hides the view and cancels pending blink callbacks before the controller hides and
     * removes itself.
     */
    private void onHideMaskView() {
        if (maskView != null) {
            maskView.stop();
        }
        hideSelf();
        removeSelfController();
    }

    @Override
    protected boolean onVideoStarted() {
        onCheckToShow();
        return super.onVideoStarted();
    }

    @Override
    protected boolean onSwitchToFloat() {
        onHideMaskView();
        return super.onSwitchToFloat();
    }

    /**
     * Returns false instead of the superclass result, unlike onSwitchToFloat.
     */
    @Override
    protected boolean onSwitchToInner() {
        onHideMaskView();
        return false;
    }

    @Override
    protected boolean onSwitchToFull(int orientation) {
        onHideMaskView();
        return false;
    }

    @Override
    public void dlnaFirstShowExit() {
        Loger.d(TAG, "onDlnaFirstShowExit, now del self from controller list ...");
        onHideMaskView();
    }

    /**
     * The mask view has already reported dlnaFirstShowExit for the same tap, so the mask is
     * removed before casting starts.
     */
    @Override
    public void dlnaIconClick() {
        startDlnaCast();
    }

    /**
     * Counts each showing through ProjectUtils after the blink has started.
     */
    private void onCheckToShow() {
        if (isCanShow()) {
            showSelf();
            maskView.handleDlnaFirstShow();
            ProjectUtils.increaseNewFeatureTimes();
            hideControllerLayer();
        }
    }

    /**
     * Every condition must hold: casting enabled, main content playing rather than a pre-roll ad,
     * live and not VR, not already casting, free or paid for, not on a mobile network, and
     * UnicomKingCardManager reports no such card.
     */
    private boolean isCanShow() {
        return isEnableDlna() && isPlaying() && !isPlayingPreAd() && isLiveVideo() && !isVrVideo()
                && !isDlnaCasting() && isVideoFreeOrUserPaid() && !SystemUtil.isMobNetwork()
                && !UnicomKingCardManager.getInstance().isUnicomKingCard();
    }

    /**
     * While visible, stops the mask and removes the controller instead of taking the superclass
     * hide path.
     */
    @Override
    protected void hideSelf() {
        if (isSelfVisible()) {
            if (maskView != null) {
                maskView.stop();
            }
            removeSelfController();
        } else {
            super.hideSelf();
        }
    }
}

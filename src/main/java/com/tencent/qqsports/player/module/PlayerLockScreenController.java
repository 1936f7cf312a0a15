/*
 * Shows a Lottie lock button on the full-screen player and toggles a screen-lock state when it is
 * tapped. Locking hides the main controller layer, switches to gesture-only mode, stops the panel
 * from auto-hiding and schedules this button to hide after 2 seconds. Unlocking enables all
 * gestures again and shows the controller layer. The button is shown only when isCanShown() passes
 * and the controller layer is visible. Switching to inline or float mode hides the button and, if
 * the screen is locked, unlocks it through the same toggle.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.video.R;

/**
 * 点播，回看，直播，全屏时，锁屏按钮
 */
public class PlayerLockScreenController extends PlayBaseUIController {
    public static final String TAG = "PlayerLockScreenController";
    /**
     * Assets loaded through LottieHelper: the "on" animation plays when locking, and the "off"
     * animation plays when unlocking and is also the initial animation.
     */
    private final static String ANIMAITON_LOCK_ON = "animation_lock_on.json";
    private final static String ANIMAITON_LOCK_OFF = "animation_lock_off.json";
    // 锁屏按钮
    private LottieAnimationView mLottieAnimationView;
    private Runnable mDelayHideSelfRunnable;

    public PlayerLockScreenController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, dispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_lock_layout;
    }

    @Override
    protected void initViewByid() {
        if (mRootView != null) {
            mLottieAnimationView = mRootView.findViewById(R.id.tv_lock);
            mLottieAnimationView.setProgress(1f);
            // A repeat count of 0 makes each playAnimation() call run the animation once and stop.
            mLottieAnimationView.setRepeatCount(0);
            LottieHelper.setAnimation(getContext(), mLottieAnimationView, ANIMAITON_LOCK_OFF);
            mLottieAnimationView.setOnClickListener(v -> {
                toggleLockState();
            });
        }
    }


    @Override
    protected void showSelf() {
        super.showSelf();
        // The notch size is added to the fixed full-screen edge margin, so a notch of 80 px moves
        // the button 80 px further right than on a screen without a notch.
        int notchMargin = getNotchSizeInFullScreen();
        // 只有全屏才有刘海屏适配
        ViewUtils.setViewLeftMargin(mLottieAnimationView, notchMargin + EDGE_CENTER_HORIZ_MARGIN_FS);
    }

    /**
     * The current lock state is read and inverted. Taps call this, and
     * onSwitchToInner/onSwitchToFloat also call it to force an unlock, so the click is tracked in
     * both cases.
     */
    private void toggleLockState() {
        // lock or unlock
        boolean toLock = !isScreenLocked();
        trackNewBtnClick("cell_pic_lock");
        // 切锁屏状态
        setIsScreenLocked(toLock);
        if (toLock) {
            // 阻止状态切换通知
            blockSelf();
            // 切换到仅手势(默认不显示)
            toggleGestOnly();
            // 隐藏main controller layer
            justHideController();
            // 禁止控制面板的显示消失
            disableAutoHideController();
            // 打开状态切换通知
            unblockSelf();
            // 延迟隐藏自己
            delayHideSelf();
        } else {
            // 全局开启手势
            enableAllGest();
            // 显示控制面板图层
            showConrollerLayer();
        }
        // 播放lottie动画
        String animationName = toLock ? ANIMAITON_LOCK_ON : ANIMAITON_LOCK_OFF;
        // The animation that plays matches the new state, not the old one.
        playLockAnimation(animationName);
    }

    private void playLockAnimation(String aniName) {
        // A running animation is cancelled first so quick repeated taps do not overlap. The new
        // animation starts in LottieHelper's callback, after the asset has been set.
        if (mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        LottieHelper.setAnimation(getContext(), mLottieAnimationView, aniName, () -> mLottieAnimationView.playAnimation());
    }

    /**
     * 延迟隐藏自己
     */
    private void delayHideSelf() {
        // Any pending hide is removed before posting, so at most one hide is queued and each lock
        // restarts the full 2-second window.
        cancelDelayHideSelf();
        if (mDelayHideSelfRunnable == null) {
            // The runnable is created once and then reused, so removeRunnable can find the same
            // instance later.
            mDelayHideSelfRunnable = () -> hideControllerLayer();
        }
        UiThreadUtil.postDelay(mDelayHideSelfRunnable, 2000L);
    }

    /**
     * 取消延迟隐藏自己
     */
    private void cancelDelayHideSelf() {
        if (mDelayHideSelfRunnable != null) {
            UiThreadUtil.removeRunnable(mDelayHideSelfRunnable);
        }
    }

    /**
     * All conditions must hold. This check gates onVideoStarted, onShowController and
     * onSwitchToFull, but not the hide paths.
     */
    private boolean isCanShown() {
        // 点播，回看，直播，只有全屏时候才显示
        return !isDlnaCasting() && !isPlayingPreAd() && !isPlayingAdContent() && !isVerticalVideo() && isPlayerFullScreen() && !isLandscapeDblPlayer() && !isInLoadingState()
                && !isCameraView();
    }


    @Override
    protected boolean onVideoStarted() {
        // At video start the button appears only if the controller layer is already visible, so it
        // never shows by itself.
        if (isCanShown() && isPlayerControllerVisible()) {
            showSelf();
        }
        return super.onVideoStarted();
    }

    @Override
    protected void onShowController() {
        if (isCanShown()) {
            showSelf();
            showWithAnim();
        }
    }

    @Override
    protected void onHideController() {
        if (isSelfVisible()) {
            hideWithAnim();
        }
    }

    @Override
    protected boolean onSwitchToFull(int from) {
        super.onSwitchToFull(from);
        // The visibility check keeps the show animation from replaying when the button is already
        // on screen. Returns false whatever super returned.
        if (isCanShown() && isPlayerControllerVisible() && !ViewUtils.isVisible(mRootView)) {
            showSelf();
            showWithAnim();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToInner() {
        super.onSwitchToInner();
        // Hidden first, then, if locked, the unlock branch of toggleLockState re-enables gestures
        // and shows the controller layer.
        hideSelf();
        // 恢复原状，置成未锁定状态
        if (isScreenLocked()) {
            toggleLockState();
        }
        return false;
    }

    @Override
    protected boolean onSwitchToFloat() {
        super.onSwitchToFloat();
        hideSelf();
        // 恢复原状，置成未锁定状态
        if (isScreenLocked()) {
            toggleLockState();
        }
        return false;
    }

    @Override
    protected boolean onPageDestroyed() {
        // Removes a queued hide so it cannot run after the page is gone.
        cancelDelayHideSelf();
        return super.onPageDestroyed();
    }
}

/*
 * Base for player overlay controllers that show and hide a root view, lay it out for inline,
 * full-screen or floating playback, and fade a target view in and out. Events 10110 and 10111
 * reach onShowController and onHideController; a show calls showSelf and then refreshUi, which
 * picks the applyInnerScreen, applyFullScreen or applyFloatScreen hook from getPlayerViewState.
 * The two animators are built lazily by getInAnimator and getOutAnimator and share one listener,
 * which resets and hides the target when a fade-out ends and then calls onAnimFinish. Screen
 * switches, player init or reset and removal first end any running fade.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;

import java.util.List;

public abstract class PlayBaseUIController extends UIController {
    private static final String TAG = "PlayBaseUIController";
    /**
     * These four margins are computed once, when the class is initialized.
     */
    protected static final int EDGE_HORIZ_MARGIN_IS = SystemUtil.dpToPx(4); // 控制栏内联模式下两侧离屏幕边缘的间距
    protected static final int EDGE_HORIZ_MARGIN_FS = SystemUtil.dpToPx(18); // 控制栏全屏模式下两侧离屏幕边缘的间距
    protected static final int EDGE_CENTER_HORIZ_MARGIN_IS = SystemUtil.dpToPx(15); // 控制栏内联模式下中心组件两边的边距
    protected static final int EDGE_CENTER_HORIZ_MARGIN_FS = SystemUtil.dpToPx(20); // 控制栏全屏模式下中心组件两边的边距
    /**
     * Fade-in animator, created on the first showWithAnim and then reused with a new target; the
     * listener compares against this reference to tell a fade-in from a fade-out.
     */
    private Animator mInAnimator;
    /**
     * Fade-out animator, created on the first hideWithAnim and reused in the same way.
     */
    private Animator mOutAnimator;

    public PlayBaseUIController(Context context, IEventDispatcher eventDispatcher, ViewGroup parentView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, parentView, playerContainerView);
    }

    /**
     * Shared by both animators and matched by reference only, so after clearAnimVars a late end
     * callback from an old animator matches neither field and reaches onAnimFinish with bIn false,
     * which by default calls hideSelf.
     */
    private final Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // bIn is true only when the animation is the current fade-in.
            onAnimStart(animation, animation == mInAnimator);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Android also calls onAnimationEnd after cancel() and end(), so every stopped
            // fade-out reaches this branch, except the one showWithAnim ends. Translation and
            // alpha are restored before the view goes GONE, so a later show without animation
            // does not leave it invisible or offset.
            if (animation == mOutAnimator) {
                // The target comes from the ObjectAnimator when there is one, because
                // getAnimTargetView can be overridden and may no longer name the view the fade ran
                // on; any other Animator falls back to getAnimTargetView.
                final Object animTarget = mOutAnimator instanceof ObjectAnimator ?
                        ((ObjectAnimator) mOutAnimator).getTarget() : null;
                final View animTargetView = animTarget instanceof View ? (View) animTarget : getAnimTargetView();
                if (animTargetView != null) {
                    animTargetView.setTranslationX(0f);
                    animTargetView.setTranslationY(0f);
                    animTargetView.setAlpha(getVisibleAlpha());
                    Loger.i(TAG, "onAnimationEnd animView: " + animTargetView + ", alpha: " + animTargetView.getAlpha());
                }
                ViewUtils.setVisibility(animTargetView, View.GONE);
            }
            // Runs after the reset above; with bIn false the default onAnimFinish then hides the
            // controller.
            onAnimFinish(animation, animation == mInAnimator);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    protected static int contentLandscapeWidth() {
        return VideoUtils.matchDetailPlayerSideFragmentWidth();
    }

    @Override
    public void onUIEvent(Event evt) {
        // The superclass sees every event, including null, and only non-null events go through the
        // switch; any id other than the two below does nothing here.
        super.onUIEvent(evt);
        if (evt != null) {
            switch (evt.getId())  {
                case 10110: // 显示控制栏
                    onShowController();
                    break;
                case 10111: // 隐藏控制栏
                    onHideController();
                    break;
            }
        }
    }

    /**
     * The default hides at once without a fade; a subclass can override it to call hideWithAnim.
     */
    protected void onHideController() {
        hideSelf();
    }

    protected void onShowController() {
        Loger.d(TAG, "onShowController begin check ....");
        // A repeat show event while the controller is visible does nothing, so refreshUi is not
        // run a second time.
        if (!isSelfVisible() && !isPlayingPreAd()) { // 贴片广告时不显示视频控制器
            Loger.d(TAG, "onShowController to show ....");
            showSelf();
            // The layout is applied right after showSelf, so a controller that was hidden during a
            // screen switch still matches the current state.
            refreshUi();
        }
    }

    /**
     * Values other than 1, 2 and 3 apply no layout. In state 2 a vertical video gets the vertical
     * layout only in portrait, so the same video in landscape uses applyFullScreen; onSwitchToFull
     * checks isVerticalVideo alone.
     */
    protected final void refreshUi() {
        switch (getPlayerViewState()) {
            case 1: // 内联
                applyInnerScreen();
                break;
            case 2: // 全屏
                if (isVerticalVideo() && !SystemUtil.isLandscapeOrientation()) {
                    applyVerticalFullScreen();
                } else {
                    applyFullScreen();
                }
                break;
            case 3: // 浮窗
                applyFloatScreen();
                break;
        }
    }

    /**
     * The default reuses the normal full-screen layout.
     */
    protected void applyVerticalFullScreen() {
        applyFullScreen();
    }

    @Override
    protected boolean onSwitchToInner() {
        // Ending a running fade first lets its end callbacks run before visibility is checked and
        // the new layout is set; a hidden controller gets its layout on the next show through
        // refreshUi.
        finishPendingAnim();
        if (isSelfVisible()) {
            applyInnerScreen();
        }
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        finishPendingAnim();
        if (isSelfVisible()) {
            applyFloatScreen();
        }
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToFull(int orientation) {
        finishPendingAnim();
        if (isSelfVisible()) {
            // Unlike refreshUi, the orientation is not checked here.
            if (isVerticalVideo()) {
                applyVerticalFullScreen();
            } else {
                applyFullScreen();
            }
        }
        return super.onSwitchToFull(orientation);
    }

    /**
     * The three layout hooks below are empty by default and are called only while the controller
     * is visible or just after it is shown.
     */
    protected void applyInnerScreen() {

    }

    protected void applyFullScreen() {

    }

    protected void applyFloatScreen() {

    }

    /**
     * Alpha of the shown state: the end of the fade-in, the start of the fade-out, and the value
     * restored after a fade-out ends.
     */
    protected float getVisibleAlpha() {
        return 1.0f;
    }

    /**
     * Finds the entry for the current vid in the camera list, or returns null when there is no
     * NetVideoInfo.
     */
    protected CameraItem getCurCameraFromMultiCamera() {
        NetVideoInfo nVideoInfo = getNetVideoInfo();
        return nVideoInfo != null ? CameraOrigHelper.getCameraItem(nVideoInfo.getCameraList(), getVideoVid()) : null;
    }

    protected CameraItem getCurCameraFromMultiLanguage() {
        NetVideoInfo nVideoInfo = getNetVideoInfo();
        return nVideoInfo != null ? CameraOrigHelper.getCameraItem(nVideoInfo.getLanguageCameras(), getVideoVid()) : null;
    }

    protected final List<CameraItem> getLanguageCameras() {
        NetVideoInfo nVideoInfo = getNetVideoInfo();
        return (nVideoInfo != null) ? nVideoInfo.getLanguageCameras() : null;
    }

    /**
     * True only when the vid of vInfo matches a language camera that is not the main one; a null
     * vInfo or no match gives false.
     */
    protected final boolean isNonMainLangCamera(IVideoInfo vInfo) {
        final CameraItem camera = vInfo != null ? CameraOrigHelper.getCameraItem(getLanguageCameras(), vInfo.getVid()) : null;
        return (camera != null && !camera.isMainCamera());
    }

    /**
     * curVInfo is only checked for null; the result also needs the multi-camera flag and
     * isVideoFreeOrUserPaid.
     */
    protected boolean isHasMultiCamera() {
        final NetVideoInfo nVideoInfo = getNetVideoInfo();
        final IVideoInfo curVInfo = getVideoInfo();
        return nVideoInfo != null && curVInfo != null && nVideoInfo.isHasMultiCamera() && isVideoFreeOrUserPaid();
    }

    /**
     * View that is faded and made visible or GONE; subclasses can return a child of mRootView.
     */
    protected View getAnimTargetView() {
        return mRootView;
    }

    protected void onAnimStart(Animator animation, boolean bIn) {

    }

    protected void onStartShowWithAnim() {

    }

    /**
     * The end of a fade-out calls hideSelf, so the controller's state follows the view that the
     * listener has just set GONE.
     */
    protected void onAnimFinish(Animator animation, boolean bIn) {
        if (!bIn) {
            hideSelf();
        }
    }

    protected void onStartHideWithAnim() {

    }

    /**
     * Fades from 0 up to getVisibleAlpha; subclasses can return another Animator, which the
     * listener then handles through its getAnimTargetView fallback.
     */
    protected Animator getInAnimator(View view, Animator.AnimatorListener animatorLis) {
        return PlayerHelper.getFadeAnimator(view, 0, getVisibleAlpha(), 0, animatorLis);
    }

    protected Animator getOutAnimator(View view, Animator.AnimatorListener animatorLis) {
        return PlayerHelper.getFadeAnimator(view, getVisibleAlpha(), 0, 0, animatorLis);
    }

    /**
     * Does nothing without mRootView. The target is made VISIBLE before the fade so the fade-in
     * can be seen, and onStartShowWithAnim runs before any animator is built or started.
     */
    protected final void showWithAnim() {
       if (mRootView != null) {
           final View animTargetView = getAnimTargetView();
           ViewUtils.setVisibility(animTargetView, View.VISIBLE);
           ObjectHelper.requireNotNull(animTargetView, "anim target view must not be null in showWithAnim!");
           onStartShowWithAnim();
           if (mInAnimator == null) {
               mInAnimator = getInAnimator(animTargetView, mAnimatorListener);
           } else {
               // cancel still fires onAnimationEnd with bIn true, and by default that does not
               // hide.
               if (mInAnimator.isRunning()) {
                   ViewUtils.checkAnimatorTarget(animTargetView, mInAnimator);
                   mInAnimator.cancel();
                   Loger.w(TAG, "showWithAnim, cancel running in animator ...");
               }
               mInAnimator.setTarget(animTargetView);
           }
           if (mOutAnimator != null && mOutAnimator.isRunning()) {
               // 隐藏后又马上显示时，先结束之前还在执行的隐藏动画
               // Ended without the listener, whose hide would undo this show.
               ViewUtils.checkAnimatorTarget(animTargetView, mOutAnimator);
               mOutAnimator.removeListener(mAnimatorListener);
               mOutAnimator.end();
               // The listener is attached again so that later hides still reset the view and call
               // hideSelf.
               mOutAnimator.addListener(mAnimatorListener);
               Loger.w(TAG, "showWithAnim, end running out animator ...");
           }
           // Starts only after any fade-out has been ended, so the two fades never change alpha at
           // the same time.
           mInAnimator.start();
       }
    }

    /**
     * The view stays visible during the fade; it becomes GONE and hideSelf runs only when the
     * fade-out ends, through the listener.
     */
    protected final void hideWithAnim() {
        if (mRootView != null) {
            final View animTargetView = getAnimTargetView();
            ObjectHelper.requireNotNull(animTargetView, "anim target view must not be null in hideWithAnim!");
            onStartHideWithAnim();
            if (mOutAnimator == null) {
                mOutAnimator = getOutAnimator(animTargetView, mAnimatorListener);
            } else {
                if (mOutAnimator.isRunning()) {
                    ViewUtils.checkAnimatorTarget(animTargetView, mOutAnimator);
                    mOutAnimator.cancel();
                    Loger.w(TAG, "hideWithAnim, cancel running out animator ...");
                }
                mOutAnimator.setTarget(animTargetView);
            }
            if (mInAnimator != null && mInAnimator.isRunning()) {
                ViewUtils.checkAnimatorTarget(animTargetView, mInAnimator);
                // end jumps the fade-in to its final alpha and fires its end callback with bIn
                // true, so the fade-out starts from the shown state.
                mInAnimator.end();
                Loger.w(TAG, "hideWithAnim, end running in animator ...");
            }
            mOutAnimator.start();
        }
    }

    /**
     * end rather than cancel puts each animated property at its final value; a fade-out that ends
     * this way also runs the listener's reset and hide.
     */
    private void finishPendingAnim() {
        View animTargetView = getAnimTargetView();
        Loger.d(TAG, "finishPendingAnim, animTargetView: " + animTargetView + ", this: " + this);
        if (mInAnimator != null && mInAnimator.isRunning()) {
            ViewUtils.checkAnimatorTarget(animTargetView, mInAnimator);
            mInAnimator.end();
        }
        if (mOutAnimator != null && mOutAnimator.isRunning()) {
            ViewUtils.checkAnimatorTarget(animTargetView, mOutAnimator);
            mOutAnimator.end();
        }
    }

    /**
     * Drops both references without stopping them; the next showWithAnim or hideWithAnim builds
     * fresh animators.
     */
    final void clearAnimVars() {
        mInAnimator = null;
        mOutAnimator = null;
    }

    /**
     * Nothing is cancelled when there is no target view. Alpha is set to 1.0f after each cancel,
     * so it replaces the value the listener sets on a cancelled fade-out.
     */
    protected void cancelAnim() {
        View animTargetView = getAnimTargetView();
        if (animTargetView != null) {
            if (mOutAnimator != null && mOutAnimator.isRunning()) {
                mOutAnimator.cancel();
                animTargetView.setAlpha(1.0f);
            }
            if (mInAnimator != null && mInAnimator.isRunning()) {
                mInAnimator.cancel();
                animTargetView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Cancels first, so no running animator is left behind once the references are dropped.
     */
    protected void clearAnim() {
        cancelAnim();
        mInAnimator = null;
        mOutAnimator = null;
    }

    @Override
    protected boolean onPlayerInit() {
        // Ends any fade from the earlier session before the superclass sets up the player.
        finishPendingAnim();
        return super.onPlayerInit();
    }

    @Override
    protected boolean onPlayerReset() {
        finishPendingAnim();
        return super.onPlayerReset();
    }

    @Override
    protected void onControllerRemoved() {
        // Any pending fade-out completes its hide before the superclass removal runs.
        finishPendingAnim();
        super.onControllerRemoved();
    }
}

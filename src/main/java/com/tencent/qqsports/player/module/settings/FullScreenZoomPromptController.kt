/*
 * Plays a one-time Lottie hint when the player enters fullscreen, provided PlayerHelper still asks
 * for the prompt and isPlayingPreAd() is false. When the animation ends or is cancelled, the root
 * view fades out over DISMISS_TIME and is then dismissed, which hides the view and calls
 * removeSelfController. A tap on the root dismisses it right away. Hide requests through
 * onHideController are ignored while the animation runs, but switching to the inner or float
 * screen hides it at once.
 */
package com.tencent.qqsports.player.module.settings

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqsports.common.util.LottieHelper
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.PlayerHelper
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.event.IEventDispatcher
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController
import com.tencent.qqsports.video.R

/**
 * 全屏提示缩放controller
 */
class FullScreenZoomPromptController(context: Context, eventProxy: IEventDispatcher,
                                     parentView: ViewGroup, tContainerView: PlayerVideoViewContainer)
    : PlayBaseUIController(context, eventProxy, parentView, tContainerView) {
    /**
     * Created lazily on the first animation finish and reused afterwards; it fades the root alpha
     * from 1 to 0.
     */
    private var mDismissAnimator: ObjectAnimator? = null
    private var mLottieView: LottieAnimationView? = null

    companion object {
        private const val TAG = "FullScreenZoomPromptController"

        /**
         * Duration in milliseconds of the fade before dismissal.
         */
        private val DISMISS_TIME = 300L
        private val PROMPT_LOTTIE_FILE = "lottie_player_zoomout.json"
    }

    override fun getLayoutResId(): Int {
        return R.layout.player_screen_zoom_prompt_layout
    }

    override fun initViewByid() {
        super.initViewByid()
        mRootView?.apply {
            setOnClickListener { dismissSelf() }
            mLottieView = findViewById(R.id.guide_view)
            // Both the end and the cancel of the Lottie animation lead to the fade-out, so a
            // cancelled hint also starts dismissing.
            LottieHelper.setAnimation(mContext, mLottieView, PROMPT_LOTTIE_FILE)
            mLottieView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onGuideViewAnimFinished()
                }

                override fun onAnimationCancel(animation: Animator) {
                    onGuideViewAnimFinished()
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    override fun onShowController() {
        Loger.d(TAG, "onShowController")
    }

    override fun onHideController() {
        val isLottieRunning = mLottieView?.isAnimating
        Loger.d(TAG, "onHideController isLottieRunning: $isLottieRunning")
        // A null isAnimating, when there is no Lottie view, counts as not running, so the view is
        // hidden; while the hint plays the request is ignored and the fade path ends it instead.
        if (isLottieRunning == null || !isLottieRunning) {
            hideSelf()
        }
    }

    private fun showLottie() {
        showSelf()
        LottieHelper.playAnim(mLottieView)
    }

    override fun hideSelf() {
        Loger.d(TAG, "hideSelf")
        super.hideSelf()
        mLottieView?.apply {
            // Cancelling the Lottie animation reports back through its listener, which starts the
            // fade; the dismiss animator is cancelled after it so that fade stops, and its empty
            // cancel callback means dismissSelf is not reached.
            if (isAnimating) {
                cancelAnimation()
            }
        }
        mDismissAnimator?.cancel()
    }

    private fun onGuideViewAnimFinished() {
        Loger.d(TAG, "onGuideViewAnimFinished")
        mRootView?.apply {
            if (mDismissAnimator == null) {
                mDismissAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(DISMISS_TIME)
                mDismissAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        dismissSelf()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }
                })
            }
            mDismissAnimator?.start()
        }
    }

    override fun onSwitchToInner(): Boolean {
        Loger.d(TAG, "onSwitchToInner")
        hideSelf()
        return false
    }

    override fun onSwitchToFloat(): Boolean {
        Loger.d(TAG, "onSwitchToFloat")
        hideSelf()
        return super.onSwitchToFloat()
    }

    override fun onSwitchToFull(from: Int): Boolean {
        Loger.d(TAG, "onSwitchToFull")
        // The prompt is marked as shown before playing, so later fullscreen switches can skip the
        // hint; the method returns false in both branches.
        if (isNeedShowZoomController()) {
            Loger.d(TAG, "show zoom prompt controller.")
            PlayerHelper.setHasShownZoomPrompt()
            showLottie()
        } else {
            hideSelf()
        }
        return false
    }

    private fun isNeedShowZoomController(): Boolean {
        // Example: with the prompt flag still set and isPlayingPreAd() false the hint plays; if
        // either check fails, onSwitchToFull hides the view instead.
        return PlayerHelper.isIsNeedShowZoomPrompt() && !isPlayingPreAd()
    }

    private fun dismissSelf() {
        if (isPlayerControllerVisible) {
            hideControllerLayer()
        } else {
            hideSelf()
        }
        // removeSelfController is called after either branch, whether the controller layer or this
        // view was hidden.
        removeSelfController()
    }
}

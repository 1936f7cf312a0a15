/*
 * Shows a full-screen Lottie overlay on the player when a UI event with id 17510 arrives, then
 * fades it out and hides it. onUIEvent calls showLottie, which plays the animation only when the
 * player is in full screen. When the Lottie animation ends or is cancelled, a 300 ms alpha fade of
 * the root view starts, and the end of that fade calls hideSelf. hideSelf is the shared teardown
 * step: it cancels both the Lottie animation and the fade. A tap on the animation leaves full
 * screen and reports a click with id 2012, passing the event message that onUIEvent stored in the
 * view's tag.
 */
package com.tencent.qqsports.player.toast

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqsports.common.util.LottieHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.event.Event
import com.tencent.qqsports.player.event.IEventDispatcher
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController
import com.tencent.qqsports.video.R

class FullScreenRedPacketController(context: Context, eventProxy: IEventDispatcher, parentView: ViewGroup,
                                    tContainerView: PlayerVideoViewContainer) : PlayBaseUIController(context, eventProxy, parentView, tContainerView) {
    /**
     * Null until initViewByid finds the view, so later uses go through safe calls.
     */
    private var mLottieView: LottieAnimationView? = null

    /**
     * Created lazily on the first finished animation and reused for later shows.
     */
    private var mDismissAnimator: ObjectAnimator? = null

    override fun getLayoutResId(): Int {
        return R.layout.player_fullscreen_redpacket_layout
    }

    override fun initViewByid() {
        super.initViewByid()
        mRootView?.let {
            // Setting a click listener makes the root clickable, so taps on the overlay outside
            // the animation are consumed here and only logged.
            it.setOnClickListener { Loger.d(TAG, "kt --- clicked redPacket rootView -- ") }

            mLottieView = it.findViewById<LottieAnimationView>(R.id.redpacket_view)?.apply {
                layoutParams?.run {
                    // Fills the screen width and keeps a 6.5:1 aspect; for a 1080 px wide screen
                    // the height is 1080 / 6.5 = 166.15, truncated to 166.
                    width = SystemUtil.getCurrentScreenWidth()
                    height = (width / LOTTIE_RATIO).toInt()
                    Loger.d(TAG, "kt --- mLottieView?.layoutParams -- $width + height : $height")
                }
            }
            LottieHelper.setAnimation(mContext, mLottieView, LOTTIE_FILE)
            // Both end and cancel lead to the fade-out, so a cancelled animation still starts the
            // dismiss path.
            mLottieView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onRedPacketViewAnimFinished()
                }

                override fun onAnimationCancel(animation: Animator) {
                    onRedPacketViewAnimFinished()
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            mLottieView?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    Loger.d(TAG, "kt --- clicked redPacket mLottieView == ")
                    onRedPacketViewClicked()
                }
            })
        }
    }

    override fun onShowController() {
        Loger.d(TAG, "onShowController")
    }

    override fun onHideController() {
        val lottieRun = mLottieView?.isAnimating
        Loger.d(TAG, "onHideController isLottieRunning: $lottieRun")
        // A null result, when there is no Lottie view, also counts as not running, so the overlay
        // is hidden; while the animation plays, the overlay stays until its own fade ends.
        if (lottieRun != true) {
            hideSelf()
        }
    }

    private fun showLottie() {
        if (isPlayerFullScreen()) {
            Loger.d(TAG, "shot lottie : $mLottieView")
            showSelf()
            // Resets opacity because a previous fade leaves the root at 0 or, if cancelled midway,
            // at a partial value.
            mRootView?.alpha = 1f
            LottieHelper.playAnim(mLottieView)
        }
    }

    override fun hideSelf() {
        Loger.d(TAG, "hideSelf")
        super.hideSelf()
        if (mLottieView?.isAnimating == true) {
            mLottieView?.cancelAnimation()
        }
        // Runs after the Lottie cancel, so a fade started by the Lottie cancel callback is stopped
        // as well.
        mDismissAnimator?.cancel()
    }

    private fun dismissSelf() {
        hideSelf()
    }

    override fun onUIEvent(event: Event?) {
        super.onUIEvent(event)
        if (event != null && event.id == 17510) {
            showLottie()
            // The message is kept on the view so a later tap can pass it along in the click
            // notification.
            mLottieView?.tag = event.message
        }
    }
    private fun onRedPacketViewAnimFinished() {
        Loger.d(TAG, "onGuideViewAnimFinished")

        mRootView?.let {
            if (mDismissAnimator == null) {
                // Fades the root from fully opaque to transparent over DISMISS_TIME, 300 ms.
                mDismissAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(DISMISS_TIME).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            dismissSelf()
                        }

                        // Cancelling the fade, as hideSelf does, does not call dismissSelf again.
                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationStart(animator: Animator) {
                        }
                    })
                }
            }

            mDismissAnimator?.start()
        }
    }

    override fun onSwitchToInner(): Boolean {
        Loger.d(TAG, "onSwitchToInner")
        // Leaving full screen for the inner player hides the overlay at once, even mid-animation.
        hideSelf()
        return false
    }

    override fun onSwitchToFloat(): Boolean {
        Loger.d(TAG, "onSwitchToFloat")
        hideSelf()
        return super.onSwitchToFloat()
    }

    override fun onSwitchToFull(fullType: Int): Boolean {
        Loger.d(TAG, "onSwitchToFull")
        return super.onSwitchToFull(fullType)
    }

    private fun onRedPacketViewClicked() {
        // Taps count only in full screen; onBackPressed runs first, then the click is reported
        // with the tag saved from the triggering event, which is null if no event set it.
        if (mPlayerContainerView != null && isPlayerFullScreen()) {
            mPlayerContainerView.onBackPressed()
            notifyInternalViewClicked(mLottieView, 2012, mLottieView?.tag)
        }
    }

    companion object {
        private const val TAG = "FullScreenRedPacketController"
        private const val LOTTIE_FILE = "hbrain_heng.json"
        private const val LOTTIE_RATIO = 6.5f
        private const val DISMISS_TIME = 300L
    }
}

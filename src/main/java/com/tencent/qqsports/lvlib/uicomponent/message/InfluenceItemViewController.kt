/*
 * Plays queued chat messages one at a time in an InfluenceItemView, as a banner that slides in
 * from off the left edge, overshoots, settles back and then fades out. offerMsgQueue adds a
 * message and tries to start playback. Each time the animation set ends, the listener tries again:
 * the next message is polled, bound to the view and tracked, or the view is hidden when the queue
 * is empty. onDestroy empties the queue before cancelling the set.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.uicomponent.infulence.InfluenceItemView
import com.tencent.qqsports.lvlib.utils.trackInfluenceExpEvent

import java.util.concurrent.ConcurrentLinkedDeque

class InfluenceItemViewController(private val influenceItemView: InfluenceItemView?) {
    private companion object {
        private const val TAG = "InfluenceItemViewController"
        private const val ANIMATION_DURATION_SLIDE_IN = 250L
        private const val ANIMATION_DURATION_STAY = 2000L
        private const val ANIMATION_DURATION_ROLLBACK = 130L
        private const val ANIMATION_DURATION_DISAPPEAR = 150L
        /**
         * This is how far the slide-in overshoots to the right before the rollback pulls the view
         * back.
         */
        private const val ROLLBACK_TRANSLATION_X_IN_DP = 7
    }

    /**
     * Messages wait here in arrival order, and each play takes the oldest one from the head.
     */
    private val msgQueue = ConcurrentLinkedDeque<CustomChatViewMessage>()
    private val animatorSet = AnimatorSet()
    private val animatorSetListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            Loger.d(TAG, "-->onAnimationRepeat()--")
        }

        override fun onAnimationEnd(animation: Animator?) {
            Loger.d(TAG, "-->onAnimationEnd()--")
            // Ending the set is what advances the queue, so messages play back to back without a
            // timer.
            triggerPlay()
        }

        override fun onAnimationCancel(animation: Animator?) {
            Loger.d(TAG, "-->onAnimationCancel()--")
        }

        override fun onAnimationStart(animation: Animator?) {
            Loger.d(TAG, "-->onAnimationStart()--")
        }
    }

    init {
        // The slide-in starts a full screen width to the left, so the view begins completely off
        // screen, and it ends 7 dp past its resting position.
        val rollbackTranslationX = SystemUtil.dpToPx(ROLLBACK_TRANSLATION_X_IN_DP).toFloat()
        val slideInAnimator = ObjectAnimator.ofFloat(influenceItemView,
                "translationX",
                -SystemUtil.getScreenWidthIntPx().toFloat(),
                rollbackTranslationX).apply {
            duration = ANIMATION_DURATION_SLIDE_IN
            interpolator = AccelerateInterpolator()
        }
        val rollbackAnimator = ObjectAnimator.ofFloat(influenceItemView,
                "translationX",
                rollbackTranslationX,
                0f).apply {
            duration = ANIMATION_DURATION_ROLLBACK
            interpolator = DecelerateInterpolator()
        }

        val disappearAnimator = ObjectAnimator.ofFloat(influenceItemView,
                "alpha",
                1f,
                0f).apply {
            duration = ANIMATION_DURATION_DISAPPEAR
            interpolator = DecelerateInterpolator()
        }

        animatorSet.addListener(animatorSetListener)
        animatorSet.play(slideInAnimator).before(rollbackAnimator)
        animatorSet.play(rollbackAnimator).before(disappearAnimator)
        // Fading waits for both the rollback and the 2000 ms delay. The rollback ends at 250 + 130
        // = 380 ms, so the fade starts at 2000 ms and one message takes about 2150 ms.
        animatorSet.play(disappearAnimator).after(ANIMATION_DURATION_STAY)
    }

    fun offerMsgQueue(msgData: CustomChatViewMessage?) {
        msgData?.run {
            msgQueue.offer(this)
            triggerPlay()
        }
    }

    fun onDestroy() {
        // The queue is cleared first, so that if cancelling ends the set and the end callback runs
        // triggerPlay, it finds nothing to play and hides the view.
        msgQueue.clear()
        animatorSet.cancel()
    }

    private fun triggerPlay() {
        val isAnimatorRunning = animatorSet.isRunning
        Loger.d(TAG, "-->triggerPlay()--isAnimatorRunning:$isAnimatorRunning")
        // While a message is still animating, a new offer only waits in the queue.
        if (!isAnimatorRunning) {
            // The block always returns a non-null result, so the view is hidden only when the
            // queue is empty.
            pollMsgQueue()?.run {
                updateMsgView(this)
                showMsgView()
                showAnimator()
            } ?: hideMsgView()
        }
    }

    private fun pollMsgQueue(): CustomChatViewMessage? {
        return msgQueue.poll()
    }

    private fun hideMsgView() {
        animatorSet.cancel()
        influenceItemView?.visibility = View.GONE
    }

    private fun showMsgView() {
        influenceItemView?.visibility = View.VISIBLE
    }

    private fun showAnimator() {
        animatorSet.cancel()
        animatorSet.start()
    }

    private fun updateMsgView(msgData: CustomChatViewMessage?) {
        msgData?.run {
            influenceItemView?.updateView(msgData)
            // 每弹一条上报一次曝光
            trackInfluenceExpEvent(this.roomId, this.uid)
        }
    }
}

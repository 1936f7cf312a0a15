/*
 * Shows queued rank users one at a time as bubbles that fade out while rising by this layout's
 * height. add pushes users into a bounded queue and wakes the handler. On each message the handler
 * takes one user, binds it to a reused or newly inflated child, starts that child's animation, and
 * schedules itself again after its interval until the queue is empty. When an animation ends, its
 * holder goes back to a small cache so later bubbles can reuse the same child views; detaching
 * from the window drops pending messages, which stops the loop.
 */
package com.tencent.qqsports.player.business.prop.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqsports.common.animation.SimpleAnimatorListener
import com.tencent.qqsports.common.manager.TypefaceManager
import com.tencent.qqsports.common.util.ObjectReuseCache
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.player.business.prop.pojo.PropRankUser
import com.tencent.qqsports.video.R
import java.util.concurrent.ArrayBlockingQueue

class BubbleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runs every 500 ms; it uses the no-arg Handler constructor, so it runs on the looper of the
     * thread that builds the view.
     */
    private val mHandler = MyHandler(500)
    /**
     * Holds at most 10 waiting users; once it is full, offer in add returns false and that user is
     * dropped.
     */
    private val queue = ArrayBlockingQueue<PropRankUser>(10)
    private val mHolderCache = ObjectReuseCache<ViewHolder>(3)

    override fun onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * A cached holder is used first; only when the cache yields null is a new child inflated and
     * added to this layout, pinned bottom-center.
     */
    private fun obtainChild(): ViewHolder {
        return mHolderCache.obtainCachedObj() ?: let {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_bubble_prop_user, this, false)
            addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
            ViewHolder(view)
        }
    }

    /**
     * The rise distance is read from measuredHeight when the holder is built, so a reused holder
     * keeps the height measured at its creation; e.g. a 300 px tall layout gives bubbles that end
     * 300 px up and fully transparent after 1 s.
     */
    private fun generateAnimator(view: View): Animator {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f, -measuredHeight.toFloat()))
                .apply {
                    duration = 1000
                }
    }

    fun add(list: List<PropRankUser>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // A message is sent only when at least one user was actually queued, so a call whose users
        // were all dropped starts nothing.
        var flag = false
        for (user in list) {
            if (queue.offer(user)) {
                flag = true
            }
        }
        if (flag) {
            mHandler.sendEmptyMessage(0)
        }
    }

    inner class ViewHolder(val view: View) {
        private val avatarIv: ImageView = view.findViewById(R.id.iv_user_avatar)
        private val pointTv: TextView = view.findViewById(R.id.tv_user_point)
        private val animator = generateAnimator(view)

        init {
            pointTv.typeface = TypefaceManager.getTypefaceInstance(Typeface.BOLD)
            // return the holder to the cache once its bubble animation has finished
            animator.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animator: Animator?) {
                    super.onAnimationEnd(animator)
                    mHolderCache.recycledObj(this@ViewHolder)
                }
            })
        }

        fun bindData(user: PropRankUser) {
            ImageFetcher.loadImage(avatarIv, user.userIcon)
            pointTv.text = "+${user.points}"

            animator.start()
        }
    }

    inner class MyHandler(val interval: Long) : Handler() {
        override fun handleMessage(msg: Message) {
            // An empty queue ends the chain because no follow-up message is sent; the next add
            // that queues a user starts it again.
            queue.poll()?.let {
                val holder = obtainChild()
                holder.bindData(it)

                sendEmptyMessageDelayed(0, interval)
            }
        }
    }
}

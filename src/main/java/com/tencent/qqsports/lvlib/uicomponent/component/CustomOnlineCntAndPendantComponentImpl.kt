/*
 * Drives a live-room overlay that shows an online-viewer count, a text announcement pendant and
 * two picture pendants, all inflated from a ViewStub in onCreate. The handle* methods take
 * LivePendantItemPO values, store each on its view's tag, and skip redraws when the tagged item
 * already has the same content. Clicks and exposures read those tags and forward the item to the
 * pendant listener. The announcement text expands on arrival, collapses by itself after ten
 * seconds, and can be toggled by its arrow. Two 300 ms animators scale the text's width between
 * zero and its measured full width, and the component tracks the result in an AnnounceState.
 */
package com.tencent.qqsports.lvlib.uicomponent.component

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.live.common.LiveUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO

/**
 * Views stay null when onCreate was not given a ViewStub, so every view access uses safe calls.
 */
class CustomOnlineCntAndPendantComponentImpl : UIBaseComponent(), IOnlineCntAndPendantComponent {
    private var onLineCountLayout: View? = null
    private var onLineCountTv: TextView? = null
    private var onlineCountClickListener: View.OnClickListener? = null

    /**
     * When true, the second picture pendant stays hidden whatever item it holds.
     */
    private var isInLinkMicMode = false

    private var announceContainer: View? = null
    private var announceIconIv: ImageView? = null
    private var announceTxtTv: TextView? = null
    private var announceArrowIv: ImageView? = null
    private var picOneItemIv: RecyclingImageView? = null
    private var picTwoItemIv: RecyclingImageView? = null

    private var pendantOperationListener: IPendantOperationListener? = null

    /**
     * Changed by handlePendantTxt and by the animation end values in updateAnnounceViewState; the
     * arrow click reads it to pick a direction.
     */
    private var currentAnnounceState: AnnounceState = AnnounceState.NONE
    private val accelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()
    /**
     * Counts from 100 down to 0 over 300 ms, and each frame shrinks the announcement text through
     * updateAnnounceViewState.
     */
    private val announceCollapseAnim = ValueAnimator.ofInt(MAX_PERCENT, MIN_PERCENT).apply {
        duration = ANIM_DURATION_MS
        interpolator = accelerateDecelerateInterpolator
        addUpdateListener {
            val tAnimatedValue = it.animatedValue.toString().toInt()
            Loger.d(TAG, "-->announceCollapseAnim()-tAnimatedValue:$tAnimatedValue")
            updateAnnounceViewState(true, tAnimatedValue)
        }
    }
    /**
     * Mirror of the collapse animator, counting 0 to 100 so the text widens back to its measured
     * width.
     */
    private val announceExpandAnim = ValueAnimator.ofInt(MIN_PERCENT, MAX_PERCENT).apply {
        duration = ANIM_DURATION_MS
        interpolator = accelerateDecelerateInterpolator
        addUpdateListener {
            val tAnimatedValue = it.animatedValue.toString().toInt()
            Loger.d(TAG, "-->announceExpandAnim()-tAnimatedValue:$tAnimatedValue")
            updateAnnounceViewState(false, tAnimatedValue)
        }
    }
    /**
     * Animators are started through posted runnables so the same runnable can serve both the
     * delayed auto-collapse and an immediate click, and removeRunnable can drop either.
     */
    private val announceCollapseAnimRunnable = Runnable {
        Loger.d(TAG, "-->announceCollapseAnimRunnable()-run-")
        announceCollapseAnim.start()
    }
    private val announceExpandAnimRunnable = Runnable {
        Loger.d(TAG, "-->announceExpandAnimRunnable()-run-")
        announceExpandAnim.start()
    }

    /**
     * Full text width captured after layout; stays 0 until the posted measurement runs, and width
     * scaling is skipped while it is 0.
     */
    internal var announceTxtTvExpandedWidth = 0

    private companion object {
        private const val TAG = "CustomOnlineCntAndPendantComponentImpl"
        private const val SCHEDULE_COLLAPSE_ANIM_DELAY_MS = 10000L
        private const val ANIM_DURATION_MS = 300L
        private const val MIN_PERCENT = 0
        private const val MAX_PERCENT = 100
    }

    /**
     * The ViewStub is given its layout and inflated here; the inflated root then supplies every
     * child view, and a non-ViewStub argument leaves them all unset.
     */
    override fun onCreate(contentView: View?) {
        Loger.d(TAG, "-->onCreate()")
        super.onCreate(contentView)
        val contentView = (contentView as? ViewStub)?.run {
            layoutResource = R.layout.custom_online_count_and_pendant_layout
            inflate()
        }

        onLineCountLayout = contentView?.findViewById(R.id.online_count_layout)
        onLineCountTv = contentView?.findViewById(R.id.online_count)
        onLineCountLayout?.setOnClickListener(this::onOnlineCountClick)

        announceContainer = contentView?.findViewById(R.id.announce_container)
        announceIconIv = contentView?.findViewById(R.id.announce_icon_iv)
        announceTxtTv = contentView?.findViewById(R.id.announce_txt_tv)
        announceArrowIv = contentView?.findViewById(R.id.announce_arrow_iv)
        announceContainer?.setOnClickListener(this::onPendantItemClick)
        // The arrow gets its own listener, so tapping it toggles the text instead of reporting a
        // pendant click like the rest of the container.
        announceArrowIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onAnnounceArrowIvClick()
            }
        })

        picOneItemIv = contentView?.findViewById(R.id.pic_one_iv)
        picTwoItemIv = contentView?.findViewById(R.id.pic_two_iv)
        picOneItemIv?.setOnClickListener(this::onPendantItemClick)
        picTwoItemIv?.setOnClickListener(this::onPendantItemClick)
    }

    /**
     * Removes pending runnables and stops running animators so no frame can touch the views after
     * destruction.
     */
    override fun onDestroy() {
        Loger.d(TAG, "-->onDestroy()")
        cancelCollapseAnim()
        cancelExpandAnim()
        super.onDestroy()
    }

    override fun setPendantItemOperationListener(listener: IPendantOperationListener?) {
        pendantOperationListener = listener
    }

    /**
     * Zero or negative counts hide the whole count layout rather than showing a number.
     */
    override fun setPvCount(pvCount: Long) {
        if (pvCount > 0) {
            onLineCountLayout?.visibility = View.VISIBLE
            onLineCountTv?.text = LiveUtils.formatUserNum(pvCount)
        } else {
            onLineCountLayout?.visibility = View.GONE
        }
    }

    /**
     * An item that is switched off, or null, clears and hides the announcement and stops any
     * pending or running animation.
     */
    override fun handlePendantTxt(item: LivePendantItemPO?) {
        if (item != null && item.isStateOn) {
            // Repeating the same content is ignored, so it neither restarts the ten-second
            // collapse timer nor reports a second exposure.
            if (!isAnnounceTxtSame(announceTxtTv, item)) {
                // Resets the width to WRAP_CONTENT first, so a width left by an earlier animation
                // does not distort the measurement below.
                resetAnnounceTxtState()

                announceContainer?.visibility = View.VISIBLE
                announceContainer?.tag = item
                announceTxtTv?.text = item.text
                announceTxtTv?.tag = item
                announceTxtTv?.isSelected = true

                // The width is only known after layout, so it is read in a posted block; for
                // example 240 px measured here lets a 50 frame set 120 px.
                announceTxtTv?.post {
                    announceTxtTvExpandedWidth = announceTxtTv?.width ?: 0
                }

                currentAnnounceState = AnnounceState.EXPAND_INIT
                // Any earlier collapse timer is replaced, so the new text always gets a full ten
                // seconds expanded.
                scheduleCollapseAnim()
                onPendantItemExp(announceTxtTv)
            }
        } else {
            announceContainer?.visibility = View.GONE
            announceContainer?.tag = null
            announceTxtTv?.text = null
            announceTxtTv?.tag = null

            currentAnnounceState = AnnounceState.NONE
            cancelCollapseAnim()
            cancelExpandAnim()
        }
    }

    /**
     * Returns the text view to its expanded look: natural width, visible, and arrow in its
     * collapse form.
     */
    private fun resetAnnounceTxtState() {
        val layoutParams = announceTxtTv?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        announceTxtTv?.layoutParams = layoutParams
        announceTxtTv?.tag = null
        ViewUtils.setVisibility(announceTxtTv, View.VISIBLE)
        updateAnnounceArrowState(false)
    }

    /**
     * True gives the right-pointing arrow with its background removed (resource 0); false gives
     * the left arrow with its background drawable.
     */
    private fun updateAnnounceArrowState(isExpand: Boolean) {
        val (drawableId, bgDrawableId) = if (isExpand) {
            R.drawable.icon_live_arrow_right to 0
        } else {
            R.drawable.icon_live_arrow_left to R.drawable.live_pendant_arrow_bg
        }

        announceArrowIv?.run {
            setImageResource(drawableId)
            setBackgroundResource(bgDrawableId)
        }
    }

    /**
     * The item's text is used as the image URL; a null or empty one hides the view, although the
     * item is still kept on the tag.
     */
    override fun handlePendantPicOne(item: LivePendantItemPO?) {
        Loger.d(TAG, "-->handlePendantPicOne()-item:$item")
        if (!isAnnounceTxtSame(picOneItemIv, item)) {
            picOneItemIv?.tag = item
            item?.text.let {
                if (it.isNullOrEmpty()) {
                    picOneItemIv?.visibility = View.GONE
                } else {
                    ImageFetcher.loadImage(picOneItemIv, it)
                    onPendantItemExp(picOneItemIv)
                    picOneItemIv?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Unlike the first picture, visibility here also depends on link-mic mode, so it is decided by
     * the shared helper.
     */
    override fun handlePendantPicTwo(item: LivePendantItemPO?) {
        Loger.d(TAG, "-->handlePendantPicTwo()-item:$item")
        if (!isAnnounceTxtSame(picTwoItemIv, item)) {
            picTwoItemIv?.tag = item
            item?.text.let {
                if (it.isNullOrEmpty()) {
                    picTwoItemIv?.visibility = View.GONE
                } else {
                    ImageFetcher.loadImage(picTwoItemIv, it)
                    onPendantItemExp(picTwoItemIv)
                    handlePendantVisWithLinkModeChange(picTwoItemIv)
                }
            }
        }
    }

    /**
     * Only the second picture pendant is re-evaluated when the mode flips.
     */
    override fun handleLinkMicMode(isInLinkMicMode: Boolean) {
        this.isInLinkMicMode = isInLinkMicMode
        handlePendantVisWithLinkModeChange(picTwoItemIv)
    }

    override fun setOnlineCountClickListener(l: View.OnClickListener?) {
        onlineCountClickListener = l
    }

    /**
     * Hidden when link-mic mode is on or the view carries no item; for example a tagged pendant
     * with the mode off becomes VISIBLE.
     */
    private fun handlePendantVisWithLinkModeChange(pendantView: View?) {
        Loger.d(TAG, "-->handlePendantVisWithLinkModeChange()" +
                "-isInLinkMicMode:$isInLinkMicMode, pendantView: $pendantView ,tag : ${pendantView?.tag}")
        val visibility = if (isInLinkMicMode || pendantView?.tag == null) View.GONE else View.VISIBLE
        pendantView?.visibility = visibility
    }

    /**
     * NONE means no announcement; EXPAND_INIT follows a new item with its auto-collapse pending;
     * EXPAND_MANUAL follows a finished expand; COLLAPSE follows a finished collapse.
     */
    enum class AnnounceState {
        NONE,
        EXPAND_INIT,
        EXPAND_MANUAL,
        COLLAPSE,
    }

    private fun onAnnounceArrowIvClick() {
        val isAnimating = isAnnounceAnimating()
        Loger.d(TAG, """->onAnnounceArrowIvClick()-currentAnnounceState:$currentAnnounceState,
                |isAnimating:$isAnimating""".trimMargin())
        // Taps during an animation are dropped, so the state cannot flip before the running
        // animation ends.
        if (!isAnimating) {
            val itWillExpand = when (currentAnnounceState) {
                AnnounceState.EXPAND_INIT, AnnounceState.EXPAND_MANUAL -> {
                    startCollapseAnim()
                    false
                }
                AnnounceState.COLLAPSE -> {
                    startExpendAnim()
                    true
                }
                else -> null
            }
            itWillExpand?.run {
                onPendantTxtBtnClick(itWillExpand)
            }
        }
    }

    private fun onOnlineCountClick(view: View?) {
        onlineCountClickListener?.onClick(view)
    }

    /**
     * The pendant comes from the clicked view's tag; an untagged view reports null.
     */
    private fun onPendantItemClick(view: View?) {
        pendantOperationListener?.onPendantItemClick(view?.tag as? LivePendantItemPO)
    }

    private fun onPendantItemExp(view: View?) {
        pendantOperationListener?.onPendantItemExp(view?.tag as? LivePendantItemPO)
    }

    private fun onPendantTxtBtnClick(isExpand: Boolean) {
        val item = announceTxtTv?.tag as? LivePendantItemPO
        pendantOperationListener?.onPendantTxtBtnClick(item, isExpand)
    }

    /**
     * Removes any pending or running collapse first so only one delayed collapse can be waiting.
     */
    private fun scheduleCollapseAnim() {
        cancelCollapseAnim()
        UiThreadUtil.postDelay(announceCollapseAnimRunnable, SCHEDULE_COLLAPSE_ANIM_DELAY_MS)
    }

    /**
     * Both directions are cancelled before posting so the two animators never write the width at
     * the same time.
     */
    private fun startCollapseAnim() {
        cancelExpandAnim()
        cancelCollapseAnim()
        UiThreadUtil.postRunnable(announceCollapseAnimRunnable)
    }

    private fun cancelCollapseAnim() {
        UiThreadUtil.removeRunnable(announceCollapseAnimRunnable)
        announceCollapseAnim.cancel()
    }

    private fun startExpendAnim() {
        cancelCollapseAnim()
        cancelExpandAnim()
        UiThreadUtil.postRunnable(announceExpandAnimRunnable)
    }

    private fun cancelExpandAnim() {
        UiThreadUtil.removeRunnable(announceExpandAnimRunnable)
        announceExpandAnim.cancel()
    }

    /**
     * True only if the view already holds a LivePendantItemPO whose isContentSame returns true for
     * the new item; an empty tag always yields false, so the first item is always applied.
     */
    private fun isAnnounceTxtSame(originalView: View?, newItem: LivePendantItemPO?): Boolean {
        val originalItem = originalView?.tag as? LivePendantItemPO
        Loger.d(TAG, "-->isAnnounceTxtSame()-originalItem:$originalItem,newItem:$newItem")
        return originalItem?.isContentSame(newItem) == true
    }

    /**
     * Only the end values change state: a collapse reaching 0 hides the text and sets COLLAPSE, an
     * expand reaching 100 sets EXPAND_MANUAL. A cancelled animator stops early and leaves the
     * state as it was.
     */
    internal fun updateAnnounceViewState(collapseAnim: Boolean, animatedValue: Int) {
        Loger.i(TAG, """-->updateAnnounceViewState()-isCollapseAnim:$collapseAnim
            |animatedValue:$animatedValue
            |announceTxtTvExpandedWidth:$announceTxtTvExpandedWidth:
        """.trimMargin())
        val minPercent = MIN_PERCENT
        if (collapseAnim) {
            if (animatedValue <= minPercent) {
                currentAnnounceState = AnnounceState.COLLAPSE
                ViewUtils.setVisibility(announceTxtTv, View.GONE)
                updateAnnounceArrowState(true)
            } else {
                ViewUtils.setVisibility(announceTxtTv, View.VISIBLE)
            }
        } else {
            if (animatedValue > minPercent) {
                ViewUtils.setVisibility(announceTxtTv, View.VISIBLE)
            }
            if (animatedValue >= MAX_PERCENT) {
                updateAnnounceArrowState(false)
                currentAnnounceState = AnnounceState.EXPAND_MANUAL
            }
        }
        val lpWidth = announceTxtTvExpandedWidth
        if (lpWidth > 0) {
            // Width is the measured width times the fraction of 100; for example 240 px at value
            // 25 gives 60 px.
            val newLpWidth = (lpWidth * ((animatedValue - minPercent) / MAX_PERCENT.toFloat()) ).toInt()
            ViewUtils.setViewWidth(announceTxtTv, newLpWidth)
        }
    }

    /**
     * Running covers only the animators themselves, not a runnable that is still waiting to start
     * one.
     */
    private fun isAnnounceAnimating() = announceCollapseAnim.isRunning || announceExpandAnim.isRunning

}

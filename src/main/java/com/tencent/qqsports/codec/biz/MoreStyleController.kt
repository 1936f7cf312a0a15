/*
 * Runs a side panel for full-screen playback that holds one fragment in one of three show types: 1
 * slides a container as wide as the screen in from the right, 2 shrinks the video view to the left
 * and then slides in a fixed-width panel, and 3 shows the fragment at full width with no
 * animation. onShowMoreFragment records the type through onShowModeChange, makes the controller
 * visible and adds the fragment into right_container under one fixed tag. onHideMoreFragment
 * either tears down at once through hideSelf or first runs the exit animation for the current
 * type. The stored animator set blocks new show and dismiss requests while it runs, and
 * caculateDimens must run before the type-2 animation, which reads the scale and offsets it
 * computes. Subclasses can add animators, swap the layout and change the widths.
 */
package com.tencent.qqsports.codec.biz

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.tencent.qqsports.codec.export.IPlayerViewProvider
import com.tencent.qqsports.codec.utils.CLogger
import com.tencent.qqsports.common.animation.SimpleAnimatorListener
import com.tencent.qqsports.common.toolbox.VersionUtils
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils

/**
 * Description: 视频更多样式的容器View
 */
open class MoreStyleController(protected val mPlayerView: IPlayerViewProvider?, protected var moreCallback: IMoreStyleCallback?) : BaseCodecController(), IMoreControllerCallback {
    /**
     * Kept so that adjustPanelStyle and rightContainerPadding can read the background colour and
     * right padding.
     */
    private var mStyleParams: MoreStyleParams? = null
    /**
     * -1 means nothing is shown; 1, 2 and 3 are half, more and full. It is written only through
     * onShowModeChange and read by the touch handling, replacement, dismissal and hideSelf.
     */
    internal var mShowType = -1
    /**
     * Taken from the player view once, when the controller is built.
     */
    private var mFragmentManager = mPlayerView?.fragmentManager
    private var mRightContainer: FrameLayout? = null
    /**
     * Holds the set started by showMoreMode, startHalfModeAnim, exitMoreModeAnim or
     * exitHalfModeAnim. isAnimRunning reads it, and stopAnim clears it. The panel slide in
     * animateMoreModeFragment is never stored here.
     */
    private var mAnimatorSet: AnimatorSet? = null
    private var mShadowView: View? = null
    /**
     * Created on first use by makeSureBgImgView and kept afterwards, so later enters only make it
     * visible again.
     */
    private var mBgView: View? = null
    /**
     * After the first frame, one instance is updated in place for every animation frame.
     */
    private var mAnimatedParams: AnimScaleParams? = null
    /**
     * mToScale, mToTranslationX, mScaledWidth, mScaledHeight and mShadowTopMargin are all written
     * together by caculateDimens.
     */
    private var mToScale = 0f
    private var mToTranslationX = 0
    internal var mScaledWidth = 0
    internal var mScaledHeight = 0
    private var mShadowTopMargin = 0

    protected fun getShadowTopMargin(): Int {
        return mShadowTopMargin
    }

    protected open val layoutResId: Int
        get() = R.layout.player_more_style_layout

    /**
     * The show type is not validated. With type 4, no show method runs, but the params are still
     * stored and the panel style is still applied.
     */
    override fun onShowMoreFragment(showType: Int, fragment: Fragment?, mStyleParams: MoreStyleParams?) {
        CLogger.d(TAG, "onShowMoreFragment, showType = " + showType + ", isSelfVisible = " + isSelfVisible + " isAnimRunning " + isAnimRunning + " isContentFragShown " + isContentFragShown)
        // The request is dropped unless the player is full screen, no tagged fragment is visible,
        // the controller is hidden and no stored animation is running. A second call during an
        // enter animation therefore does nothing.
        if (!checkCanShowMoreFragment()) {
            return
        }
        if (fragment == null) return
        this.mStyleParams = mStyleParams
        when (showType) {
            1 -> showHalfMode(fragment)
            2 -> showMoreMode(fragment)
            3 -> showFullMode(fragment)
        }
        // Runs after the show method. In type 2 the container is still invisible at this point, so
        // the style is already set when the panel slides in.
        adjustPanelStyle(this.mStyleParams)
    }

    private fun checkCanShowMoreFragment(): Boolean {
        return canShow() && !isContentFragShown && !isSelfVisible && !isAnimRunning
    }

    /**
     * With null params, the background is transparent and the right padding is 0.
     */
    private fun adjustPanelStyle(params: MoreStyleParams?) {
        val bgColor = params?.mContainerColor ?: Color.TRANSPARENT
        val paddingRight = params?.mPaddingRight ?: 0
        mRightContainer?.let {
            it.setBackgroundColor(bgColor)
            ViewUtils.setViewPadding(it, 0, 0, paddingRight, 0)
        }
    }

    private fun canShow(): Boolean {
        return mPlayerView != null && mPlayerView.isFullScreenMode
    }

    private val isContentFragShown: Boolean
        get() {
            val fragment = contentFrag
            return fragment != null && fragment.isVisible
        }

    private val contentFrag: Fragment?
        get() = FragmentHelper.getFragmentWithTag(mFragmentManager, "right_frag_tag")

    private val isAnimRunning: Boolean
        get() = mAnimatorSet?.isRunning == true

    /**
     * Builds the view only once, and does nothing when the player view or its video parent is
     * missing.
     */
    override fun initView() {
        if (mRootView != null) {
            return
        }
        if (mPlayerView == null) return
        val parentView = mPlayerView.videoParentView ?: return
        // Inflates without attaching, then inserts at moreLayerIndx so the layer order among the
        // player's children is chosen here.
        val rootView = LayoutInflater.from(mPlayerView.playerContext).inflate(layoutResId, mPlayerView.videoParentView, false)
        mRootView = rootView
        addContentViewToParent(parentView, rootView, mPlayerView.moreLayerIndx)
        mRightContainer = rootView.findViewById(R.id.right_container)
        // The root is clickable and onTouch always returns true, so the root consumes every touch
        // that reaches it.
        rootView.isClickable = true
        rootView.setOnTouchListener(object : View.OnTouchListener {
            private var isInterceptTouch = false
            private var mGestDetector: GestureDetector? = null
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                CLogger.d(TAG, "onTouchEvent: $event")
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        val evX = event.x
                        val evY = event.y
                        // In types other than 2, any down arms the dismiss detector. In type 2,
                        // only a down inside the rectangle of the shrunk video does.
                        isInterceptTouch = if (mShowType != 2) {
                            true
                        } else {
                            isDownInVideoView(evX, evY)
                        }
                        CLogger.i(TAG, "onEventDown, isInterceptTouch: $isInterceptTouch")
                        forwardTouchEvent(event)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        forwardTouchEvent(event)
                        // The UP or CANCEL is forwarded before the flag is cleared, so the
                        // detector still sees the end of the gesture it needs to recognise a tap.
                        isInterceptTouch = false
                    }
                    else -> forwardTouchEvent(event)
                }
                return true
            }

            // the scaled video view sits at the left edge, vertically centered in the parent
            private fun isDownInVideoView(downX: Float, downY: Float): Boolean {
                val parentVieW = mPlayerView.videoParentView
                if (parentVieW != null) {
                    val parentHeight = parentVieW.height
                    // Example: a parent height of 1080 and mScaledHeight of 518 give topMargin
                    // 281. A down counts when 281 < y < 799 and 0 < x < mScaledWidth.
                    val topMargin = (parentHeight - mScaledHeight) / 2
                    return downX > 0 && downX < mScaledWidth && downY > topMargin && downY < parentHeight - topMargin
                }
                return false
            }

            private fun forwardTouchEvent(event: MotionEvent) {
                if (isInterceptTouch) {
                    // The detector is created on the first armed gesture and reused.
                    // onSingleTapConfirmed fires only once the tap cannot become a double tap.
                    if (mGestDetector == null) {
                        mGestDetector = GestureDetector(mPlayerView.playerContext, object : GestureDetector.SimpleOnGestureListener() {
                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                CLogger.d(TAG, "handle click view to dismiss landscape more mode ...")
                                onClickToDismiss()
                                return true
                            }
                        })
                    }
                    mGestDetector?.onTouchEvent(event)
                }
            }
        })
    }

    /**
     * The order matters. Dimensions are computed before getVideoViewAnim reads mToScale and
     * mToTranslationX, and the fragment is added only after the shrink ends.
     */
    protected open fun showMoreMode(fragment: Fragment) {
        moreCallback?.onMoreStyleOpen(2)
        onShowModeChange(2)
        if (!isSelfVisible) {
            showSelf()
        }
        caculateDimens()
        // The panel stays invisible until the shrink finishes, and the shadow stays invisible
        // until the panel slide finishes.
        ViewUtils.setVisibility(mRightContainer, View.INVISIBLE)
        ViewUtils.setVisibility(mBgView, View.VISIBLE)
        ViewUtils.setVisibility(mShadowView, View.INVISIBLE)
        val animScale = getVideoViewAnim(true)
        val parentView = mPlayerView?.videoParentView
        // Without a video view or a parent view, nothing animates and no fragment is added, even
        // though the type is 2 and the controller is visible.
        if (animScale != null && parentView != null) {
            makeSureBgImgView()
            val bgFadeAnim = getBgFadeAnim(true)
            val showShadowAnimListener: Animator.AnimatorListener = object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The shadow takes the scaled video size plus MORE_SHADOW_PADDING on each
                    // side, and is moved up and left by that same padding so it frames the video.
                    val expandPadding = MORE_SHADOW_PADDING * 2
                    ViewUtils.setVisibility(mShadowView, View.VISIBLE)
                    ViewUtils.setViewWH(mShadowView, mScaledWidth + expandPadding, mScaledHeight + expandPadding)
                    ViewUtils.setViewTopMargin(mShadowView, mShadowTopMargin - expandPadding / 2)
                    ViewUtils.setViewLeftMargin(mShadowView, -expandPadding / 2)
                }
            }
            val animatorSet = AnimatorSet()
            // The scale (310 ms) and the background fade (250 ms) start together, and any subclass
            // animator joins them.
            val animBuilder = animatorSet.play(animScale).with(bgFadeAnim)
            val otherAnim = getOtherEnterMoreAnim()
            if (otherAnim != null) {
                animBuilder.with(otherAnim)
            }
            // The panel slide starts only when the whole set ends, so the two phases run one after
            // the other.
            animatorSet.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animateMoreModeFragment(fragment, showShadowAnimListener, false)
                    onEnterMoreAnimEnd()
                }
            })
            animatorSet.start()
            mAnimatorSet = animatorSet
        }
    }

    protected open fun onEnterMoreAnimEnd() {}

    /**
     * The view is added at index 0 of the parent, behind the other children, and fills it.
     * getBgFadeAnim needs it to exist.
     */
    private fun makeSureBgImgView() {
        if (mBgView == null && mPlayerView != null) {
            val bgView = View(mPlayerView.playerContext)
            ViewUtils.setBackgroundResource(bgView, R.drawable.more_bg_ad)
            mPlayerView.videoParentView?.addView(bgView, 0, ViewGroup.LayoutParams(-1, -1))
            mBgView = bgView
        } else {
            ViewUtils.setVisibility(mBgView, View.VISIBLE)
        }
    }

    /**
     * mBgView must already exist, because it is dereferenced with !!. Enter fades alpha from 0 to
     * 1, and exit fades from 1 to 0.
     */
    private fun getBgFadeAnim(isEnter: Boolean): ObjectAnimator {
        val from = if (isEnter) 0f else 1f
        val target = if (isEnter) 1f else 0f
        return ObjectAnimator.ofFloat(mBgView!!, ANIM_PROPERTY_ALPHA, from, target).setDuration(ANIM_TITLE_CONTAINER_DURATION.toLong())
    }

    /**
     * On enter, the container moves from maxTrans (off to the right) to 0. On exit it moves back
     * out, over 310 ms.
     */
    private fun getRightContainerAnimator(isEnter: Boolean, maxTrans: Int): ObjectAnimator {
        val fromTransX = if (isEnter) maxTrans else 0
        val toTransX = if (isEnter) 0 else maxTrans
        return ObjectAnimator.ofFloat(mRightContainer, ANIM_PROPERTY_TRANSLATION_X, fromTransX.toFloat(), toTransX.toFloat())
                .setDuration(SCALE_VIDEO_VIEW_DURATION.toLong())
    }

    /**
     * Only end values are given, so the animation starts from the view's current scale and
     * translation. It returns null without a video view. Each frame reports scale and translation
     * to the callback.
     */
    private fun getVideoViewAnim(isEnter: Boolean): ObjectAnimator? {
        val videoView = mPlayerView?.videoView
        var objAnim: ObjectAnimator? = null
        if (videoView != null) {
            val dstTransX = if (isEnter) -mToTranslationX else 0
            val dstScale = if (isEnter) mToScale else 1f
            objAnim = ObjectAnimator.ofPropertyValuesHolder(videoView, PropertyValuesHolder.ofFloat(ANIM_PROPERTY_TRANSLATION_X, dstTransX.toFloat()),
                    PropertyValuesHolder.ofFloat(ANIM_PROPERTY_SCALE_X, dstScale), PropertyValuesHolder.ofFloat(ANIM_PROPERTY_SCALE_Y, dstScale)).setDuration(SCALE_VIDEO_VIEW_DURATION.toLong())
            objAnim.addUpdateListener { animation ->
                val scale = animation.getAnimatedValue(ANIM_PROPERTY_SCALE_X) as Float
                val transX = animation.getAnimatedValue(ANIM_PROPERTY_TRANSLATION_X) as Float
                notifyPropertyChanged(scale, transX)
            }
        }
        return objAnim
    }

    /**
     * The callback receives scaleY equal to scaleX and a y translation of 0.
     */
    private fun notifyPropertyChanged(scale: Float, transX: Float) {
        if (mAnimatedParams == null) {
            mAnimatedParams = AnimScaleParams(scale, scale, transX, 0f)
        } else {
            mAnimatedParams?.update(scale, scale, transX, 0f)
        }
        moreCallback?.onVideoViewPropChanged(mAnimatedParams!!)
    }

    protected fun isInScaleMode(): Boolean {
        return mPlayerView?.isInScaleMode ?: false
    }

    protected open fun caculateDimens() {
        val scaleRatio = mPlayerView?.videoSourceWh ?: 0f
        val containerWidth = mPlayerView?.videoParentView?.width ?: 0
        val containerHeight = mPlayerView?.videoParentView?.height ?: 0
        // If the aspect ratio or either container side is 0, for example before layout, the
        // previous values are kept.
        if (scaleRatio != 0f && containerWidth != 0 && containerHeight != 0) {
            val isInScale = isInScaleMode()
            mScaledWidth = moreModeVideoViewWidth
            // Example: a parent of 1920×1080 with ratio 16/9, not in scale mode, and a panel plus
            // gap of 1000 px gives mScaledWidth 920 and scale 920/1920 ≈ 0.479. That yields
            // mToTranslationX 500, mScaledHeight 518 and a shadow top margin of 281. Scaled about
            // its centre and moved 500 px left, the video's left edge lands at 0.
            val scaleRadio = mScaledWidth / if (isInScale) containerWidth.toFloat() else (scaleRatio * containerHeight).toInt().toFloat()
            mToScale = scaleRadio
            mToTranslationX = (containerWidth - mScaledWidth) / 2
            mScaledHeight = (scaleRadio * containerHeight + .5f).toInt()
            mShadowTopMargin = (containerHeight - (scaleRadio * containerHeight).toInt()) / 2
            CLogger.d(TAG, "mToScale: $mToScale, mToTranslationX: $mToTranslationX, mScaledWidth: $mScaledWidth, mScaleHeight: $mScaledHeight")
        }
    }

    /**
     * The parent width minus the right panel width and MORE_MORE_GAP_WIDTH.
     */
    protected open val moreModeVideoViewWidth: Int
        get() {
            val containerWidth = mPlayerView?.videoParentView?.width ?: 0
            return containerWidth - (rightContainerWidth + MORE_MORE_GAP_WIDTH)
        }

    /**
     * Uses the container's laid-out width when it is positive. Otherwise it uses 280 dp, or the
     * parent width in type 3, and 0 when there is no container.
     */
    protected val rightContainerWidth: Int
        get() {
            var rightContainerWidth = 0
            if (mRightContainer != null) {
                val measuredWidth = mRightContainer?.width ?: 0
                rightContainerWidth = mPlayerView?.videoParentView?.width ?: 0
                rightContainerWidth = if (measuredWidth <= 0) {
                    if (!isUIStyleFull) MORE_MODE_RIGHT_CONTAINER_WIDTH else rightContainerWidth
                } else {
                    measuredWidth
                }
            }
            return rightContainerWidth
        }

    /**
     * The container is shown and sized before the transaction. The fragment is replaced only when
     * no tagged fragment is visible or alwaysReplace is set, so a repeated show keeps the current
     * one.
     */
    private fun addContentFrag(fragment: Fragment?, width: Int, alwaysReplace: Boolean) {
        ViewUtils.setVisibility(mRightContainer, View.VISIBLE)
        ViewUtils.setViewWidth(mRightContainer, width)
        if (fragment != null && mFragmentManager != null) {
            val existFrag = FragmentHelper.getFragmentWithTag(mFragmentManager, "right_frag_tag")
            if (existFrag == null || !existFrag.isVisible || alwaysReplace) {
                FragmentHelper.replaceWithoutAnim(mFragmentManager, R.id.right_container, fragment, "right_frag_tag")
            }
        }
    }

    /**
     * With immediateDestroy, all exit animations are skipped.
     */
    override fun onHideMoreFragment(immediateDestroy: Boolean) {
        CLogger.d(TAG, "onHideMoreFragment")
        if (immediateDestroy) {
            hideSelf()
        } else {
            dismissWithAnim()
        }
    }

    /**
     * Uses the current show type with alwaysReplace set, so a visible fragment is swapped. With
     * type -1 nothing happens.
     */
    override fun onReplaceMoreFragment(fragment: Fragment?) {
        when (mShowType) {
            3 -> animateFullModeFragment(fragment, true)
            2 -> animateMoreModeFragment(fragment, null, true)
            1 -> animateHalfModeFragment(fragment, true)
        }
    }

    private val rightContainerPadding: Int
        get() = mStyleParams?.mPaddingRight ?: 0

    /**
     * The panel is 280 dp plus the right padding wide and starts off-screen by that width. The
     * fragment is added when the slide starts, and the external listener (the shadow) runs when it
     * ends.
     */
    private fun animateMoreModeFragment(fragment: Fragment?, externalAnimListener: Animator.AnimatorListener?, alwaysReplace: Boolean) {
        val maxWidth = MORE_MODE_RIGHT_CONTAINER_WIDTH + rightContainerPadding
        val containerAnim = getRightContainerAnimator(true, maxWidth)
        ViewUtils.setVisibility(mRightContainer, View.INVISIBLE)
        ViewUtils.setViewWidth(mRightContainer, maxWidth)
        ViewUtils.setTranslationX(mRightContainer, maxWidth.toFloat())
        if (externalAnimListener != null) {
            containerAnim.addListener(externalAnimListener)
        }
        containerAnim.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                addContentFrag(fragment, maxWidth, alwaysReplace)
            }
        })
        containerAnim.start()
    }

    /**
     * Replaces the fragment at screen width and slides the container in again.
     */
    private fun animateHalfModeFragment(fragment: Fragment?, alwaysReplace: Boolean) {
        val contentWidth = SystemUtil.getScreenWidthIntPx()
        addContentFrag(fragment, contentWidth, alwaysReplace)
        startHalfModeAnim(null)
    }

    private fun animateFullModeFragment(fragment: Fragment?, alwaysReplace: Boolean) {
        addContentFrag(fragment, ViewGroup.LayoutParams.MATCH_PARENT, alwaysReplace)
    }

    open fun onClickToDismiss() {
        dismissWithAnim()
    }

    /**
     * Ignored while a stored animation runs. With type -1 nothing happens, and type 3 hides at
     * once.
     */
    private fun dismissWithAnim() {
        CLogger.d(TAG, "dismissWithAnim...")
        if (isAnimRunning) {
            return
        }
        if (isUIStyleMore) {
            exitMoreMode()
        } else if (isUIStyleFull) {
            hideSelf()
        } else if (isUIStyleHalf) {
            // hideSelf waits until the container has slid fully out.
            exitHalfModeAnim(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    hideSelf()
                }
            })
        }
    }

    protected open fun showHalfMode(fragment: Fragment) {
        CLogger.d(TAG, "showHalfMode: canShow " + canShow())
        moreCallback?.onMoreStyleOpen(1)
        onShowModeChange(1)
        if (!isSelfVisible) {
            showSelf()
        }
        val screenWidth = SystemUtil.getScreenWidthIntPx()
        addContentFrag(fragment, screenWidth, false)
        startHalfModeAnim(null)
    }

    /**
     * The container starts one screen width to the right and slides to 0 over 310 ms.
     */
    private fun startHalfModeAnim(externalAnimListener: Animator.AnimatorListener?) {
        val screenWidth = SystemUtil.getScreenWidthIntPx()
        val containerAnim = getRightContainerAnimator(true, screenWidth)
        if (externalAnimListener != null) {
            containerAnim.addListener(externalAnimListener)
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(containerAnim)
        animatorSet.start()
        mAnimatorSet = animatorSet
    }

    protected open fun showFullMode(fragment: Fragment) {
        CLogger.d(TAG, "showFullMode: canShow " + canShow())
        moreCallback?.onMoreStyleOpen(3)
        onShowModeChange(3)
        if (!isSelfVisible) {
            showSelf()
        }
        addContentFrag(fragment, ViewGroup.LayoutParams.MATCH_PARENT, false)
    }

    protected open fun onShowModeChange(mode: Int) {
        mShowType = mode
    }

    protected val isUIStyleMore: Boolean
        protected get() = mShowType == 2
    protected val isUIStyleHalf: Boolean
        protected get() = mShowType == 1
    protected val isUIStyleFull: Boolean
        protected get() = mShowType == 3

    /**
     * hideSelf is tied to the video scale animation, not to the whole set.
     */
    protected open fun exitMoreMode() {
        CLogger.d(TAG, "switchToFullMode: ")
        exitMoreModeAnim(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                hideSelf()
            }
        })
    }

    /**
     * Without a video view, nothing runs and hideSelf is not reached. Otherwise the shadow is
     * hidden at once, and the scale, fade, panel slide and any subclass animator run together.
     */
    private fun exitMoreModeAnim(externalAnimListener: Animator.AnimatorListener) {
        val aniScale = getVideoViewAnim(false)
        if (aniScale != null) {
            ViewUtils.setVisibility(mShadowView, View.GONE)
            aniScale.addListener(externalAnimListener)
            val bgFadeAnim = getBgFadeAnim(false)
            val containerAnim = getRightContainerAnimator(false, MORE_MODE_RIGHT_CONTAINER_WIDTH + rightContainerPadding)
            val animatorSet = AnimatorSet()
            val animBuilder = animatorSet.play(aniScale).with(bgFadeAnim).with(containerAnim)
            val otherAnim = getOtherExitModeAnim()
            if (otherAnim != null) {
                animBuilder.with(otherAnim)
            }
            animatorSet.start()
            mAnimatorSet = animatorSet
        }
    }

    /**
     * Return an animator to run alongside the enter shrink. The default adds none.
     */
    protected open fun getOtherEnterMoreAnim(): ObjectAnimator? {
        return null
    }

    /**
     * Return an animator to run alongside the exit animations. The default adds none.
     */
    protected open fun getOtherExitModeAnim(): ObjectAnimator? {
        return null
    }

    private fun exitHalfModeAnim(externalAnimListener: Animator.AnimatorListener?) {
        val screenWidth = SystemUtil.getScreenWidthIntPx()
        val containerAnim = getRightContainerAnimator(false, screenWidth)
        if (externalAnimListener != null) {
            containerAnim.addListener(externalAnimListener)
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(containerAnim)
        animatorSet.start()
        mAnimatorSet = animatorSet
    }

    /**
     * The mode is saved before stopAnim, then the controller hides and the mode resets to -1.
     * Listeners are removed before the set is ended, so end callbacks such as the fragment slide
     * or a second hideSelf do not run.
     */
    override fun hideSelf() {
        if (isSelfVisible) {
            removeContentFrag()
            val lastMode = mShowType
            stopAnim()
            when (lastMode) {
                // Half mode leaves the container translated, so it is reset to 0.
                1 -> ViewUtils.setTranslationX(mRightContainer, 0f)
                // More mode hides the background, restores the video view and tells the callback
                // that more mode has exited.
                2 -> {
                    ViewUtils.setVisibility(mBgView, View.GONE)
                    resetRootViewProperty()
                    moreCallback?.onExitMoreMode()
                }
            }
            super.hideSelf()
            onShowModeChange(-1)
        }
    }

    private fun removeContentFrag() {
        FragmentHelper.removeWithoutAnim(mPlayerView?.fragmentManager, "right_frag_tag")
    }

    /**
     * The listeners of the set are always removed, and below Nougat the child listeners are
     * removed too. end() then jumps any running animations to their final values.
     */
    private fun stopAnim() {
        val localSet = mAnimatorSet
        if (localSet != null) {
            val ops = localSet.childAnimations
            if (ops != null && !VersionUtils.hasNougat()) {
                for (valueAnimator in ops) {
                    valueAnimator.removeAllListeners()
                }
            }
            localSet.removeAllListeners()
            if (isAnimRunning) {
                localSet.end()
            }
        }
        mAnimatorSet = null
    }

    /**
     * Restores the video view directly, then reports scale 1 and translation 0 so the callback
     * sees the restored state.
     */
    private fun resetRootViewProperty() {
        val videoView = mPlayerView?.videoView
        if (videoView != null) {
            videoView.scaleX = 1.0f
            videoView.scaleY = 1.0f
            videoView.translationX = 0f
        }
        ViewUtils.setTranslationX(mRightContainer, 0f)
        notifyPropertyChanged(1.0f, 0f)
    }

    /**
     * Replaces the callback used for open, exit and per-frame notifications; null silences them.
     */
    fun setMoreStyleCallback(callback: IMoreStyleCallback?) {
        moreCallback = callback
    }

    /**
     * onMoreStyleOpen gets the show type at the start of each show, and onVideoViewPropChanged
     * gets every animation frame and the reset.
     */
    interface IMoreStyleCallback {
        fun onMoreStyleOpen(showType: Int)
        fun onExitMoreMode()
        fun onVideoViewPropChanged(animParams: AnimScaleParams)
    }

    companion object {
        private const val TAG = "MoreStyleController"
        /**
         * The shadow extends this far beyond the scaled video on each side.
         */
        private val MORE_SHADOW_PADDING = SystemUtil.dpToPx(30)
        private const val ANIM_VALUES_SIZE = 4
        /**
         * The fixed panel width in type 2, before the right padding is added.
         */
        private val MORE_MODE_RIGHT_CONTAINER_WIDTH = SystemUtil.dpToPx(280)
        private val MORE_MORE_GAP_WIDTH = SystemUtil.dpToPx(48)
        /**
         * Durations in milliseconds: 310 for the video scale and panel slides, 250 for the
         * background fade.
         */
        private const val SCALE_VIDEO_VIEW_DURATION = 310
        private const val ANIM_TITLE_CONTAINER_DURATION = 250
        private const val SCALE_HALF_POINT = 0.5f
        /**
         * Property names handed to ObjectAnimator and PropertyValuesHolder, and used to read
         * animated values back.
         */
        const val ANIM_PROPERTY_TRANSLATION_X = "translationX"
        const val ANIM_PROPERTY_SCALE_X = "scaleX"
        const val ANIM_PROPERTY_SCALE_Y = "scaleY"
        const val ANIM_PROPERTY_ALPHA = "alpha"
    }
}

/*
 * Builds a labelled slider row in code: a title, a BubbleSeekBar and a result text. The row is
 * either stacked for full screen, with the title above a fixed-width bar and the result to its
 * right, or set on one line, with the title, a stretching bar and the result pinned right. A
 * styled boolean read at construction picks the layout, and setUseAsFullScreen rebuilds all three
 * children. Callers then call a fill method, which sets the range and installs a listener that
 * turns progress into the result text and gets the final value on release. Fill must follow the
 * latest build, because a rebuild replaces the bar and drops its range and listener.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.bubbleseekbar.BubbleSeekBar

class DanmakuSeekBarContainer : RelativeLayout {

    companion object {
        const val TAG = "DanmakuSeekBarContainer"

        const val TEXT_DP_SIZE = 12f

        const val SEEK_BAR_MARGIN = 10
    }

    /**
     * The three views are created by the build methods during construction and replaced on every
     * rebuild, so references held from before a rebuild point at detached views.
     */
    private lateinit var mTitleTV: TextView

    private lateinit var mResultTV: TextView

    private lateinit var mSeekBar: BubbleSeekBar

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView(attributeSet)
    }

    private fun initView(attrs: AttributeSet?) {
        // Without attributes, as in code-only construction, the full-screen layout is used, which
        // matches the attribute's default of true.
        var useAsFullScreen = true
        if (attrs != null) {
            val ty = getContext().obtainStyledAttributes(attrs, R.styleable.DanmakuSeekBarContainer)
            useAsFullScreen = ty.getBoolean(R.styleable.DanmakuSeekBarContainer_useAsFullScreen, true)
            ty.recycle()
        }
        buildViewWithFullScreen(useAsFullScreen)
    }

    /**
     * Adds the range and the optional section settings on the same configBuilder that buildSeekBar
     * already styled. It then shows the starting text and routes every bar callback through the
     * listener, so the text follows the bar.
     */
    private fun fillData(title: String, minValue: Float, maxValue: Float, initialProgress: Float, sectionCount: Int, showSection: Boolean = true, useWhiteThumb: Boolean = false, listener: IDanmakuSeekProgressChangedListener) {
        mTitleTV.text = title
        val configBuilder = mSeekBar.configBuilder
        // Example: fillSectionSBData with maxSize 4 gives min 0, max 4 and 4 sections, so progress
        // runs over 0..4.
        configBuilder.min(minValue).max(maxValue).progress(initialProgress)
                .also {
                    if (showSection) {
                        configBuilder.sectionCount(sectionCount).showSectionMark().seekStepSection().sectionMarkLineHeight(5)
                    }
                    if (useWhiteThumb) {
                        configBuilder.thumbColor(CApplication.getColorFromRes(R.color.white))
                    }
                }
                .build()
        // Reads the progress back from the built bar rather than using initialProgress, so the
        // first text matches what the bar holds.
        val progressInt = mSeekBar.progress
        mResultTV.text = listener.getProgressChangeShowText(progressInt, mSeekBar.progressFloat)
        mSeekBar.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Loger.d(TAG, "onProgressChanged progress: $progress")
                mResultTV.text = listener.getProgressChangeShowText(progress, progressFloat)
            }

            // Only the release callback forwards to onSeekFinished, so the value is committed once
            // per gesture rather than on every move.
            override fun getProgressOnActionUp(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                Loger.d(TAG, "getProgressOnActionUp progress: $progress")
                mResultTV.text = listener.getProgressChangeShowText(progress, progressFloat)
                listener.onSeekFinished(progress, progressFloat)
            }

            override fun getProgressOnFinally(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Loger.d(TAG, "getProgressOnFinally progress: $progress")
                mResultTV.text = listener.getProgressChangeShowText(progress, progressFloat)
            }

        }
    }

    /**
     * 显示进度为百分比的
     */
    fun fillProgressSBData(title: String, minVal: Float, curPos: Int, listener: IDanmakuSeekProgressChangedListener) {
        // The max is fixed at 100 and sections are off, so sectionCount 0 is unused. For example,
        // curPos 35 puts the thumb at 35 on a minVal..100 scale.
        fillData(title, minVal, 100f, curPos.toFloat(), 0, useWhiteThumb = false,showSection = false,listener = listener)
    }

    fun fillSectionSBData(title: String, curPos: Int, maxSize: Int, useWhiteThumb: Boolean, listener: IDanmakuSeekProgressChangedListener) {
        // maxSize serves as both the max value and the section count, so each section covers one
        // integer of progress. With SectionSeekProgressChangedListener, that integer is the index
        // into its configItems.
        fillData(title, 0f, maxSize.toFloat(), curPos.toFloat(), maxSize, true, useWhiteThumb, listener = listener)
    }


    private fun buildViewWithFullScreen(useAsFullScreen: Boolean) {
        // Clearing first keeps repeated rebuilds from stacking duplicate children.
        removeAllViews()
        // Full screen wraps its content width, while the one-line layout fills the parent's width.
        val layoutWidth = if (useAsFullScreen) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
        // Reuses existing params so their parent-specific type is kept, and falls back to plain
        // ViewGroup params when the view has none yet.
        val layoutParams = if (layoutParams != null) layoutParams else ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.width = layoutWidth
        this.layoutParams = layoutParams

        buildTitleView(useAsFullScreen)
        // In each branch, the view that the other one anchors to is added first: full screen puts
        // the result RIGHT_OF the bar, and the one-line layout puts the bar LEFT_OF the result.
        if (useAsFullScreen) {
            buildSeekBar(useAsFullScreen)
            buildResultTextView(useAsFullScreen)
        } else {
            buildResultTextView(useAsFullScreen)
            buildSeekBar(useAsFullScreen)
        }

    }

    /**
     * The title sits top-left in both layouts, with white text for full screen and black1
     * otherwise.
     */
    private fun buildTitleView(useAsFullScreen: Boolean) {
        mTitleTV = TextView(context)
        val params = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        if (useAsFullScreen) {
            mTitleTV.setTextColor(CApplication.getColorFromRes(R.color.white))
        } else {
            mTitleTV.setTextColor(CApplication.getColorFromRes(R.color.black1))
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        mTitleTV.layoutParams = params
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_DP_SIZE)
        // This id is the anchor for the BELOW and RIGHT_OF rules in the other two views.
        mTitleTV.id = R.id.danmu_settings_seekbar_title
        addView(mTitleTV)
    }

    private fun buildResultTextView(useAsFullScreen: Boolean) {
        mResultTV = TextView(context)
        // In the one-line layout the bar ends LEFT_OF this view, so the fixed 34dp width keeps the
        // bar's length from changing as the text changes.
        val params = RelativeLayout.LayoutParams(SystemUtil.dpToPx(34), LayoutParams.WRAP_CONTENT)
        if (useAsFullScreen) {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.danmu_settings_seekbar)
            params.addRule(RelativeLayout.BELOW, R.id.danmu_settings_seekbar_title)
            params.leftMargin = SystemUtil.dpToPx(10)
            params.topMargin = SystemUtil.dpToPx(3)
            mResultTV.setTextColor(CApplication.getColorFromRes(R.color.white))
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.rightMargin = SystemUtil.dpToPx(16)
            mResultTV.setTextColor(CApplication.getColorFromRes(R.color.black1))
        }
        mResultTV.layoutParams = params
        mResultTV.gravity = Gravity.LEFT
        mResultTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_DP_SIZE)
        mResultTV.id = R.id.danmu_settings_seekbar_result_tv
        addView(mResultTV)
    }

    private fun buildSeekBar(useAsFullScreen: Boolean) {
        mSeekBar = BubbleSeekBar(context)
        mSeekBar.setTrackPortCap(Paint.Cap.BUTT)
        // Full screen uses a fixed 227dp bar, which leaves room for the result to its right. The
        // one-line layout stretches the bar between the title and the result.
        val seekBarWidth = if (useAsFullScreen) SystemUtil.dpToPx(227) else LayoutParams.MATCH_PARENT
        val params = RelativeLayout.LayoutParams(seekBarWidth, LayoutParams.WRAP_CONTENT)
        if (useAsFullScreen) {
            params.addRule(RelativeLayout.BELOW, R.id.danmu_settings_seekbar_title)
            params.topMargin = SystemUtil.dpToPx(3)
            params.bottomMargin = CApplication.getDimensionPixelSize(R.dimen.danmaku_settings_option_fullscreen_internal_margin)
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.danmu_settings_seekbar_title)
            params.addRule(RelativeLayout.LEFT_OF, R.id.danmu_settings_seekbar_result_tv)
            params.bottomMargin = CApplication.getDimensionPixelSize(R.dimen.danmaku_settings_option_halfscreen_internal_margin)
            params.leftMargin = SystemUtil.dpToPx(SEEK_BAR_MARGIN)
            params.rightMargin = SystemUtil.dpToPx(SEEK_BAR_MARGIN)
        }
        mSeekBar.layoutParams = params
        mSeekBar.id = R.id.danmu_settings_seekbar
        // Base styling that is shared by both fill methods, which only add range and section
        // settings to this builder afterwards.
        mSeekBar.configBuilder
                .trackSize(3)
                .secondTrackSize(3)
                .thumbRadius(8)
                .thumbRadiusOnDragging(8)
                .hideBubble()
                .touchToSeek()
                .isDrawThumbCloseToBoundary(true)
                .trackColor(CApplication.getColorFromRes(R.color.grey1_50))
                .thumbColor(CApplication.getColorFromRes(R.color.blue2))
                .secondTrackColor(CApplication.getColorFromRes(R.color.blue2))
                .sectionLineColor(CApplication.getColorFromRes(R.color.grey1))
                .build()
        addView(mSeekBar)
    }

    /**
     * Rebuilding creates a new bar, so one of the fill methods has to be called again to restore
     * its range, text and listener.
     */
    fun setUseAsFullScreen(userAsFullScreen: Boolean) {
        buildViewWithFullScreen(userAsFullScreen)
    }

    /**
     * Integer progress of the current bar. For section bars this is the index used to pick a
     * config entry.
     */
    fun getSelectedProgress() = mSeekBar.progress


}

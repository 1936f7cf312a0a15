/*
 * Draws a centered row of rounded pills as a page indicator for a bound ViewPager or ViewPager2.
 * The pill at the current scroll position is stretched to the maximum width, and the next pill
 * grows as the page offset rises. Colors blend between the normal and selected color by the same
 * fraction. Page-change callbacks write the position and offset into the shared mScrollParam and
 * invalidate, and onDraw reads it back to size and color each pill. Adapter observers and a global
 * layout listener call requestLayout, so onMeasure can recompute the width from the item count.
 */
package com.tencent.qqsports.widgets.viewpager

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.TypedArray
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.widgets.R
import kotlin.math.min

/**
 * The view draws the pills itself in onDraw, and its width follows getContentWidth unless the
 * parent forces an exact size.
 */
class StretchIndicator @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        const val TAG = "StretchIndicator"
        const val DEFAULT_COLOR: Int = Color.BLACK
        const val DEFAULT_MAX_WIDTH: Int = 10
        const val DEFAULT_RADIUS: Int = 2
        const val DEFAULT_INDICATOR_PADDING: Int = 2
    }

    private var mViewPager: ViewPager? = null
    private var mViewPager2: ViewPager2? = null

    private var mSelectedColor: Int = DEFAULT_COLOR
    private var mIndicatorColor: Int = DEFAULT_COLOR

    /**
     * These pixel defaults are computed at construction and replaced by loadConfigs when styled
     * attributes are available.
     */
    private var mIndicatorMaxWidth: Int = SystemUtil.dpToPx(DEFAULT_MAX_WIDTH)
    private var mIndicatorRadius: Float = SystemUtil.dpToPx(DEFAULT_RADIUS).toFloat()
    private var mIndicatorPadding: Float = SystemUtil.dpToPx(DEFAULT_INDICATOR_PADDING).toFloat()

    private val mPaint: Paint = Paint()
    /**
     * pos is the page whose left edge is showing, and percent is the offset from 0 to 1 toward pos
     * + 1. Both page callbacks write these fields, and onDraw reads them.
     */
    private var mScrollParam = ScrollParam(0, 0f)
    private val mRgbEvaluator: ArgbEvaluator = ArgbEvaluator()

    private fun loadConfigs(array: TypedArray) {
        Loger.d(TAG, "loadConfigs(), start loading...")
        mIndicatorColor = array.getColor(R.styleable.StretchIndicator_indicatorColor,        DEFAULT_COLOR)
        // The selected color falls back to the indicator color, so without a selectedColor
        // attribute no color blend is visible.
        mSelectedColor  = array.getColor(R.styleable.StretchIndicator_selectedColor,         mIndicatorColor)
        mIndicatorMaxWidth = array.getDimensionPixelSize(R.styleable.StretchIndicator_indicatorWidth,      SystemUtil.dpToPx(DEFAULT_MAX_WIDTH))
        mIndicatorRadius   = array.getDimensionPixelSize(R.styleable.StretchIndicator_indicatorRadius,     SystemUtil.dpToPx(DEFAULT_RADIUS)).toFloat()
        mIndicatorPadding  = array.getDimensionPixelSize(R.styleable.StretchIndicator_indicatorPadding,    SystemUtil.dpToPx(DEFAULT_INDICATOR_PADDING)).toFloat()

        mPaint.color = mIndicatorColor
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL

        setBackgroundColor(Color.TRANSPARENT)
        Loger.d(TAG, "loadConfigs(), end, mIndicatorColor = $mIndicatorColor, mIndicatorMaxWidth= $mIndicatorMaxWidth" +
                ", mIndicatorRadius = $mIndicatorRadius")
    }

    init {
        // With a null context no attributes are read, so the pixel defaults stay and the paint
        // keeps its own defaults.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.StretchIndicator)
        array?.run {
            try {
                loadConfigs(this)
            } finally {
                // The recycle call sits in finally, so the TypedArray is released even if loading
                // throws.
                recycle()
            }
        }
    }

    /**
     * Undoes the registrations made by the bind methods for whichever pagers are stored, including
     * removing the layout listener from the decor view's observer.
     */
    private fun unbindCurrent() {
        if (mViewPager2 != null) {
            mViewPager2?.unregisterOnPageChangeCallback(mViewPager2Callback)
            mViewPager2?.viewTreeObserver?.removeOnGlobalLayoutListener(mLayoutListener)
            mViewPager2?.adapter?.unregisterAdapterDataObserver(mDataSetObserver2)
            ViewUtils.getDecorView(context)?.viewTreeObserver?.removeOnGlobalLayoutListener(mLayoutListener)
            Loger.i(TAG, "unregistered old viewpager2....")
        }
        if (mViewPager != null) {
            mViewPager?.removeOnPageChangeListener(mViewPagerCallback)
            mViewPager?.viewTreeObserver?.removeOnGlobalLayoutListener(mLayoutListener)
            mViewPager?.adapter?.unregisterDataSetObserver(mDataSetObserver)
            ViewUtils.getDecorView(context)?.viewTreeObserver?.removeOnGlobalLayoutListener(mLayoutListener)
            Loger.i(TAG, "unregistered old viewpager....")
        }
    }

    fun bindViewPager(viewPager: ViewPager?) {
        // A null pager, or the one already bound, is ignored, which avoids registering the same
        // callbacks twice. The old bindings are removed before the new pager is stored.
        viewPager?.takeIf { mViewPager != it }?.also {
            unbindCurrent()
            mViewPager = it
            it.addOnPageChangeListener(mViewPagerCallback)
            it.viewTreeObserver?.addOnGlobalLayoutListener(mLayoutListener)
            // The data observer goes only on the adapter present at bind time.
            it.adapter?.registerDataSetObserver(mDataSetObserver)
        }
    }

    fun bindViewPager2(viewPager2: ViewPager2?) {
        viewPager2?.takeIf { mViewPager2 != it }?.also {
            unbindCurrent()
            mViewPager2 = it
            it.registerOnPageChangeCallback(mViewPager2Callback)
            it.viewTreeObserver?.addOnGlobalLayoutListener(mLayoutListener)
            it.adapter?.registerAdapterDataObserver(mDataSetObserver2)
        }
    }

    /**
     * When both pager fields are set, the ViewPager's adapter takes precedence, and the same holds
     * in getCurrentItem.
     */
    private fun getItemCounts(): Int {
        return when {
            mViewPager != null -> mViewPager?.adapter?.count ?: 0
            mViewPager2 != null -> mViewPager2?.adapter?.itemCount ?: 0
            else -> 0
        }
    }

    private fun getCurrentItem(): Int {
        return when {
            mViewPager != null -> mViewPager?.currentItem ?: 0
            mViewPager2 != null -> mViewPager2?.currentItem ?: 0
            else -> 0
        }
    }

    private fun getContentWidth(): Float {
        val itemCount = getItemCounts()
        // There is one maximum-width pill plus n - 1 minimum pills of diameter 2r, with padding
        // between pills. For example, with maxWidth 30, radius 6, padding 6 and 4 items, the width
        // is 30 + 3·6 + 3·12 = 84.
        return mIndicatorMaxWidth + (itemCount - 1) * mIndicatorPadding + (itemCount - 1) * mIndicatorRadius * 2
    }

    private fun getContentHeight(): Float {
        return (mIndicatorRadius * 2)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure lets RelativeLayout measure its children first, and the result is then
        // overridden by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var contentWidth = getContentWidth().toInt()
        var contentHeight = getContentHeight().toInt()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // EXACTLY takes the parent's size, AT_MOST clamps the content width to it, and UNSPECIFIED
        // uses the content width as is.
        contentWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> min(contentWidth, widthSize)
            else -> contentWidth
        }
        contentHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(contentHeight, heightSize)
            else -> contentHeight
        }
        Loger.d(TAG, "onMeasure, width = $contentWidth, height = $contentHeight")
        setMeasuredDimension(contentWidth, contentHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val itemCount = getItemCounts()
        // Drawing is skipped before layout gives a size and while the adapter is empty or missing.
        if (width == 0 || height == 0 || itemCount == 0) {
            return
        }

        val indicatorMinWidth = mIndicatorRadius * 2
        // The extra width is split between pos and pos + 1, so their sum is always min + maxWidth.
        // The whole row therefore keeps exactly getContentWidth and stays centered while
        // scrolling.
        val changeWidth: Float = (mIndicatorMaxWidth - indicatorMinWidth)
        val containerWidth = getContentWidth()
        // center the indicators inside the view
        val start = (height - indicatorMinWidth) / 2f
        var left = (width - containerWidth) / 2f

        for (i in 0 until itemCount) {
            val curIndicatorWidth = when (i) {
                // For example, with min 12, change 18, pos 1 and percent 0.25, pill 1 is 12 +
                // 18·0.75 = 25.5 wide and pill 2 is 12 + 4.5 = 16.5 wide.
                mScrollParam.pos -> indicatorMinWidth + changeWidth * (1 - mScrollParam.percent)
                mScrollParam.pos + 1 -> indicatorMinWidth + changeWidth * mScrollParam.percent
                else -> indicatorMinWidth
            }

            mPaint.color = when (i) {
                // At percent 0 the pill at pos is fully the selected color, and the next pill
                // receives the remaining share of the blend.
                mScrollParam.pos -> mRgbEvaluator.evaluate(1 - mScrollParam.percent, mIndicatorColor, mSelectedColor) as Int
                mScrollParam.pos + 1 -> mRgbEvaluator.evaluate(mScrollParam.percent, mIndicatorColor, mSelectedColor) as Int
                else -> mIndicatorColor
            }

            val end = left + curIndicatorWidth
            val bottom = start + indicatorMinWidth
            canvas?.drawRoundRect(left, start, end, bottom, mIndicatorRadius, mIndicatorRadius, mPaint)
            // Each pill starts one padding after the previous pill's right edge.
            left = end + mIndicatorPadding
        }
    }

    private val mDataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            Loger.d(TAG, "onChanged")
            // Remeasuring picks up the new item count, because getContentWidth reads the adapter
            // on each call.
            requestLayout()
        }
    }

    /**
     * This observer does the same for a ViewPager2 adapter, reacting only to the general onChanged
     * notification.
     */
    private val mDataSetObserver2 = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            Loger.d(TAG, "onChanged")
            requestLayout()
        }
    }

    private val mLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // If the laid-out width is narrower than the content needs while the view is visible,
            // a new layout pass is requested.
            if (getContentWidth() > width && visibility == View.VISIBLE) {
                Loger.d(TAG, "with not enough, request layout now...")
                requestLayout()
            }
            // The listener removes itself after its first run, so it checks the width once per
            // bind.
            mViewPager2?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            mViewPager?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    private val mViewPagerCallback = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            Loger.d(TAG, "onPageScrolled, position = $position, positionOffset = $positionOffset, positionOffsetPixels = $positionOffsetPixels, currentItem = ${getCurrentItem()}")
            // Only scroll events drive the visuals, while page selection and state changes are
            // just logged. Both fields are overwritten on each event before redrawing.
            mScrollParam.pos = position
            mScrollParam.percent = positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            Loger.d(TAG, "onPageSelected, position = $position")
        }

        override fun onPageScrollStateChanged(state: Int) {
            Loger.d(TAG, "onPageScrollStateChanged, state = $state")
        }
    }

    private val mViewPager2Callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            Loger.d(TAG, "onPageScrollStateChanged, state = $state")
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            Loger.d(TAG, "onPageScrolled, position = $position, positionOffset = $positionOffset, positionOffsetPixels = $positionOffsetPixels, currentItem = ${getCurrentItem()}")
            // This mirrors the ViewPager callback, so both pager types update mScrollParam the
            // same way.
            mScrollParam.pos = position
            mScrollParam.percent = positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            Loger.d(TAG, "onPageSelected, position = $position")
        }
    }
}

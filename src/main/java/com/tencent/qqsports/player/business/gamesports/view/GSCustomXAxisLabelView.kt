/*
 * Draws time labels beneath a trend chart, placing each at its time's share of the view width so
 * the labels line up with the chart above. setData stores the labels, adding a leading "0" when it
 * is missing, along with the total time, then requests a redraw. onDraw formats each label time
 * with getXAxisTimeString and draws it unless its time is at or after the total time. Labels are
 * shifted so they stay in view: the first starts at its x, later ones are centred on their x, and
 * ones too near the right edge end at their x instead.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.business.gamesports.getXAxisTimeString
import com.tencent.qqsports.video.R

/**
 *
 * Description: 游戏竞技页面下，走势图X坐标轴自定义时间
 *
 */

class GSCustomXAxisLabelView: View {
    companion object {
        const val TAG = "GSCustomXAxisLabelView"
        const val TEXT_SIZE_DP = 10
    }
    private val textSize = SystemUtil.dpToPx(TEXT_SIZE_DP)
    private var mTotalTime = 0f
    private val mCalcTextHeightRect = Rect()
    /**
     * Label text size in pixels, 10dp unless the labelSize attribute sets it.
     */
    private var mTextSize: Int? = textSize
    private var mTopMargin: Int = SystemUtil.dpToPx(2) // 与图表view的间距
    private var mTextColor: Int? = R.color.white_ee
    private var mPaint = Paint()
    private val mLabels = ArrayList<String>()
    /**
     * Baseline y shared by every label. It is computed once from the first label drawn and then
     * cached across redraws; -1 means it has not yet been computed.
     */
    private var mLabelYPos = -1f

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        val ta: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.GSCustomXAxisLabelView)
        mTextSize = ta?.getDimensionPixelOffset(R.styleable.GSCustomXAxisLabelView_labelSize, textSize)
        mTopMargin = ta?.getDimensionPixelOffset(R.styleable.GSCustomXAxisLabelView_textTopMargin, mTopMargin) ?: mTopMargin
        val defaultColor = CApplication.getColorFromRes(R.color.white_ee)
        mTextColor = ta?.getColor(R.styleable.GSCustomXAxisLabelView_labelColor, defaultColor) ?: defaultColor
        ta?.recycle()

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.textSize = mTextSize?.toFloat() ?: textSize.toFloat()
        mPaint.color = mTextColor ?: defaultColor
    }

    fun setData(totalTime: Float, xAxisLabels: List<String>?) {
        // Old labels are always cleared first. With null or empty input only "0" is kept, so the
        // origin is still labelled.
        mLabels.clear()
        if (!CollectionUtils.isEmpty(xAxisLabels)) {
            ArrayList<String>().apply {
                // "0" is put first only when it is absent, so the origin label is never added
                // twice.
                if (!xAxisLabels!!.contains("0")) {
                    add("0")
                }
                addAll(xAxisLabels.toList())
            }.let {
                if (!CollectionUtils.isEmpty(it)) {
                    mLabels.addAll(it)
                }
            }
        } else {
            mLabels.add("0")
            Loger.d(TAG, "xAxis labels is null!!")
        }
        mTotalTime = totalTime
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawLabels(canvas)
    }

    private fun drawLabels(canvas: Canvas?) {
        if (canvas == null || mTotalTime <= 0) {
            Loger.d(TAG, "mLabels size ${mLabels.size}, mTotalTime: ${mTotalTime}")
            return
        }
        val width = width.toFloat()
        val timePerPixels = width / mTotalTime // 每秒对应的像素个数
        var timeF: Float
        mLabels.forEachIndexed { i, s ->
            timeF = CommonUtil.optFloat(s)
            if (timeF >= mTotalTime) {
                return@forEachIndexed
            }
            val labelText = getXAxisTimeString(timeF)
            // The baseline is the text height plus the top margin, so the glyphs clear the view's
            // top edge. It is measured from the first drawn label only.
            if (mLabelYPos <= 0) {
                mLabelYPos = calcTextHeight(mPaint, labelText) + mTopMargin.toFloat()
            }
            // A negative x means the label could not be placed, so it is not drawn.
            val labelXPos = getLabelItemOffset(labelText, timeF, timePerPixels, width, i)
            if (labelXPos >= 0) {
                Loger.i(TAG, "drawLabels : $s, itemOffset: $labelXPos, mLabelYPos: $mLabelYPos")
                canvas.drawText(labelText, labelXPos, mLabelYPos, mPaint)
            }
        }
    }

    /**
     * 获取该时间label的x坐标，目前主要对label前面一半是否能绘制出来进行控制
     */
    private fun getLabelItemOffset(labelText: String, timeF: Float, pixelsPerSecond: Float, itemMaxWidth: Float, currentIndex: Int): Float {
        // Example: width 300, 0.2px/s, label at 600s with text 30px wide. x is 120, and 120+15 <
        // 300, so the label starts at 105, centred on 120. At 1450s x is 290, and 290+15 ≥ 300, so
        // the label starts at 260 and ends at its time point.
        var xPos = -1f
        val textWidth = calcTextWidth(mPaint, labelText)
        // Index 0 gets no shift, so the first label starts exactly at its x and stays inside the
        // left edge. Later labels shift left by half their text width.
        val minimumWidth = if (currentIndex != 0) (textWidth / 2) else 0 // 至少显示一半
        val contentWidth = pixelsPerSecond * timeF
        val hasOffsetHead = contentWidth + minimumWidth < itemMaxWidth
        if (hasOffsetHead) {
            xPos = contentWidth - minimumWidth
        } else {
            // This fallback right-aligns the text so it ends at its time point. For any label that
            // drawLabels keeps, the time point is already below the width, so this check passes.
            val extraOffsetHead = contentWidth - textWidth < itemMaxWidth
            if (extraOffsetHead) {
                xPos = contentWidth - textWidth
            }
        }
        return xPos
    }

    private fun calcTextWidth(paint: Paint, text: String): Int {
        return paint.measureText(text).toInt()
    }

    // 计算文字高度
    private fun calcTextHeight(paint: Paint, content: String): Int {
        // The shared rect is reset before measuring, so bounds from an earlier call do not carry
        // over.
        mCalcTextHeightRect.set(0, 0, 0, 0)
        paint.getTextBounds(content, 0, content.length, mCalcTextHeightRect)
        return mCalcTextHeightRect.height()
    }
}

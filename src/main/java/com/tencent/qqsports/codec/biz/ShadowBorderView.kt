/*
 * Draws a blurred, rounded-rectangle glow inside the view's bounds, and nothing else. The shadow
 * color, inset and corner radius are read from the layout attributes once, at construction. The
 * paint with its outer blur mask is built at the same time and reused by every draw. adjustPlus
 * and adjustMinus step the blur radius by one pixel, rebuild the mask filter and request a redraw.
 */
package com.tencent.qqsports.codec.biz

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger

/**
 * 带模糊阴影边框的View，阴影颜色、阴影内缩距离和圆角半径可通过属性配置
 */
class ShadowBorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ShadowBorderFrameLayout"
        /**
         * In dp; it is converted to pixels once, when mBlurRadius is initialised.
         */
        private const val BLUR_RADIUS = 10
    }
    private var mShadowColor: Int = 0
    private var mCornerRadius: Int = 0
    /**
     * Used only as the inset of the drawn rectangle from each edge, not as the blur size.
     */
    private var mShadowRadius: Int = 0

    private lateinit var mShadowPaint: Paint

    /**
     * Blur radius in pixels; only adjustPlus and adjustMinus change it after construction.
     */
    private var mBlurRadius = SystemUtil.dpToPx(BLUR_RADIUS)
    private val mRectF = RectF()

    init {
        // This block comes after the field declarations above, so mBlurRadius is already converted
        // when init builds the paint from it.
        init(context, attrs)
    }


    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowBorderView)
        ta?.let {  try {
                mShadowColor = it.getColor(R.styleable.ShadowBorderView_shadow_color, Color.GRAY)
                // The fallback is the field's current value, which is 0 at this point.
                mShadowRadius = it.getDimensionPixelSize(R.styleable.ShadowBorderView_shadow_radius, mShadowRadius)
                mCornerRadius = it.getDimensionPixelSize(R.styleable.ShadowBorderView_round_corner_radius, 0) } catch (e: Exception) {
                Loger.d(TAG, "Exception: $e") } finally {
                // In finally, so the typed array is recycled even when reading an attribute
                // throws.
                it.recycle()
            }

        }

        mShadowPaint = Paint()
        mShadowPaint.isAntiAlias = true
        mShadowPaint.color = mShadowColor
        mShadowPaint.strokeWidth = 0f
        mShadowPaint.style = Paint.Style.FILL_AND_STROKE
        // OUTER draws only the blur outside the shape's edge and leaves its inside empty, so the
        // view shows a glow around a transparent rectangle.
        mShadowPaint.maskFilter = BlurMaskFilter(mBlurRadius.toFloat(), BlurMaskFilter.Blur.OUTER)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // One pixel more than the configured inset; for example, shadow_radius 8px on a 200x100
        // view gives a rectangle from (9, 9) to (191, 91).
        val inset = mShadowRadius + 1.0f
        // Nothing is drawn unless both sides exceed twice the corner radius; with a radius of
        // 20px, a 40px-wide view stays blank.
        if (width > 2 * mCornerRadius && height > 2 * mCornerRadius) {
            // Kotlin's indexed-set convention calls RectF.set(left, top, right, bottom) with the
            // value on the right as bottom.
            mRectF[inset, inset, width - inset] = height - inset
            canvas.drawRoundRect(mRectF, mCornerRadius.toFloat(), mCornerRadius.toFloat(), mShadowPaint)
        }
    }

    fun adjustPlus() {
        // No bound is applied here; each call grows the blur by exactly one pixel.
        mBlurRadius++
        Loger.d(TAG, "mBlurRadius: $mBlurRadius")
        mShadowPaint.maskFilter = BlurMaskFilter(mBlurRadius.toFloat(), BlurMaskFilter.Blur.OUTER)
        invalidate()
    }

    fun adjustMinus() {
        mBlurRadius--
        Loger.d(TAG, "mBlurRadius: $mBlurRadius")
        mShadowPaint.maskFilter = BlurMaskFilter(mBlurRadius.toFloat(), BlurMaskFilter.Blur.OUTER)
        invalidate()
    }
}

/*
 * Fills its bounds with a translucent horizontal gradient. The shape has a square left side and a
 * right side that slants outward toward the bottom, with rounded top-right and bottom-right
 * corners. onBoundsChange does all geometry work (shader, slant offset and the two corner arc
 * rectangles), and draw only traces the path from them, so bounds must be set before anything is
 * drawn.
 */
package com.tencent.qqsports.player.business.prop.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.tencent.qqsports.common.util.SystemUtil
import kotlin.math.tan

class PropTextBgDrawable : Drawable() {

    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mGradient: LinearGradient? = null
    private val mPath = Path()

    private var mBounds = Rect()
    private val mTopArcBounds = RectF()
    private val mBottomArcBounds = RectF()

    private val mTopRadius = SystemUtil.dpToPx(10)
    private val mBottomRadius = SystemUtil.dpToPx(4)

    private val mStartColor = Color.parseColor("#99FE325F")
    private val mEndColor = Color.parseColor("#99180058")
    /**
     * Slant angle from the vertical in degrees, computed as atan(TAN), about 25.7°.
     */
    private val mDegree: Float = Math.toDegrees(Math.atan(TAN.toDouble())).toFloat()

    companion object {
        const val TAN = 0.4814815f
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        mBounds.set(bounds)

        // The gradient runs from right to left, so the start color sits at the right edge and the
        // end color at the left.
        mGradient = LinearGradient(mBounds.right.toFloat(), 0f, mBounds.left.toFloat(), 0f,
                mStartColor, mEndColor, Shader.TileMode.CLAMP).also {
            mPaint.shader = it
        }

        // How far the top edge's right end sits left of the bottom's; e.g. bounds 54 px tall give
        // 54 × 0.4814815 ≈ 26 px.
        val delta = mBounds.height() * TAN

        var right = mBounds.right

        // Square arc box with sides of twice the top radius, moved left by delta plus a term from
        // the half corner angle and the radius.
        mTopArcBounds.set(right - (delta + mTopRadius * tan(Math.toRadians((90 - mDegree) / 2.0)).toFloat() - mTopRadius) - mTopRadius * 2,
                mBounds.top.toFloat(),
                right - (delta + mTopRadius * tan(Math.toRadians((90 - mDegree) / 2.0)).toFloat() - mTopRadius),
                mBounds.top + mTopRadius * 2f)

        // Bottom corner box sits on the bottom edge, close to the right edge, moved left by its
        // radius-based offset scaled by TAN.
        mBottomArcBounds.set(right - ((mBottomRadius * tan(Math.toRadians(mDegree / 2.0)).toFloat()) + mBottomRadius) * TAN - mBottomRadius * 2f,
                mBounds.bottom - mBottomRadius * 2f,
                right - ((mBottomRadius * tan(Math.toRadians(mDegree / 2.0)).toFloat()) + mBottomRadius) * TAN,
                mBounds.bottom.toFloat())

        mPath.reset()
    }

    override fun draw(canvas: Canvas) {
        if (mBounds.width() != 0 && mBounds.height() != 0) {
            mPath.moveTo(mBounds.left.toFloat(), mBounds.top.toFloat())
            // The top arc sweeps from straight up to the slant direction. The bottom arc continues
            // from the slant round to straight down, and then the path returns along the bottom
            // edge.
            mPath.arcTo(mTopArcBounds, 270f, 90f - mDegree)
            mPath.arcTo(mBottomArcBounds, -mDegree, 90f + mDegree)
            mPath.lineTo(mBounds.left.toFloat(), mBounds.bottom.toFloat())
            mPath.close()
            canvas.drawPath(mPath, mPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}

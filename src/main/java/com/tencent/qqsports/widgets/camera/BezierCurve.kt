/*
 * Animates a stroke growing along a quadratic curve, optionally extended by a straight segment,
 * and draws a bitmap at its moving tip. setData builds the path, loads it into the PathMeasure,
 * sets a gradient shader and starts the animator. Each animator update turns the elapsed fraction
 * into a length along the path and invalidates, and onDraw cuts that length out of the path and
 * draws it. reset clears both paths and zeroes the length, so nothing is drawn until the next
 * setData.
 */
package com.tencent.qqsports.widgets.camera

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.tencent.qqsports.common.util.ColorUtils
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.widgets.R

class BezierCurve @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val STROKE_WIDTH_DP = 1.0f
        private const val DURATION = 500L
        /**
         * Alpha factor passed to ColorUtils.adjustAlpha for the gradient's far end, while the
         * start keeps the given color.
         */
        private const val ALPHA_END = 0.2f
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val totalPath = Path()
    private val pathMeasure = PathMeasure()
    private val segmentPath = Path()
    private val animator = ValueAnimator.ofFloat(1.0f)
    /**
     * Length drawn along the path, in pixels; at zero or below, onDraw draws nothing.
     */
    private var distance = 0.0f
    private val bitmap: Bitmap?
    private val mMatrix = Matrix()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BezierCurve,
                defStyleAttr, 0).apply {
            val drawable = getDrawable(R.styleable.BezierCurve_icon_ball)
            // Only a BitmapDrawable supplies a tip image; another drawable type, or a missing
            // attribute, leaves bitmap null so only the stroke is drawn.
            bitmap = (drawable as? BitmapDrawable)?.bitmap
            recycle()
        }
        with(paint) {
            style = Paint.Style.STROKE
            strokeWidth = SystemUtil.dpToPx(STROKE_WIDTH_DP)
        }
        animator.apply {
            addUpdateListener {
                // Fraction times full length: halfway through a 300 px path gives 150 px drawn.
                distance = it.animatedFraction * pathMeasure.length
                invalidate()
            }
            duration = DURATION
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        if (distance <= 0) return
        super.onDraw(canvas)
        segmentPath.reset()
        pathMeasure.getSegment(0f, distance, segmentPath, true)
        canvas.drawPath(segmentPath, paint)

        bitmap?.let {
            // Only the position flag is used, so the bitmap moves with the tip but does not turn
            // along the curve.
            pathMeasure.getMatrix(distance, mMatrix, PathMeasure.POSITION_MATRIX_FLAG)
            // Shifting by half the bitmap size centers the image on the tip rather than its
            // top-left corner.
            mMatrix.preTranslate(-it.width / 2f, -it.height / 2f)
            canvas.drawBitmap(it, mMatrix, paint)
        }
    }

    /**
     * points must hold exactly six values (start, control and end x,y); null or any other size
     * leaves the view unchanged, and extraPoint counts only with two values.
     */
    fun setData(points: FloatArray?, color: Int, extraPoint: FloatArray? = null) {
        //points: start point, control point, end point
        if (points == null || points.size != 6) return
        totalPath.apply {
            reset()
            moveTo(points[0], points[1])
            quadTo(points[2], points[3], points[4], points[5])
        }
        var x1 = points[4]
        var y1 = points[5]
        extraPoint?.let {
            if (it.size == 2) {
                totalPath.lineTo(it[0], it[1])
                x1 = it[0]
                y1 = it[1]
            }
        }
        pathMeasure.setPath(totalPath, false)
        segmentPath.moveTo(points[0], points[1])

        // The gradient runs from the start to the final end point, which is the extra point when
        // one was applied.
        paint.shader = LinearGradient(points[0], points[1], x1, y1, color,
                ColorUtils.adjustAlpha(color, ALPHA_END), Shader.TileMode.CLAMP)
        animator.start()
    }

    fun setAnimatorListener(listener: Animator.AnimatorListener?) {
        listener?.let {
            // Listeners are added, not replaced, so repeated calls stack them on the same
            // animator.
            animator.addListener(it)
        }
    }

    fun reset() {
        totalPath.reset()
        segmentPath.reset()
        distance = 0.0f
        invalidate()
    }
}

/*
 * Draws points in two modes chosen by percent. While percent is above zero, each stored straight
 * segment gets a dot filled with the stroke color and ringed in white at that fraction of its
 * length, so all dots move from start to end together. Otherwise it draws the color-keyed point
 * map, with true-flagged points as ringed dots and the others as the miss bitmap over an optional
 * background. The animator leaves percent at 1, so the dots stay at their ends until reset or
 * setPointData returns percent to -1.
 */
package com.tencent.qqsports.widgets.camera

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.tencent.qqsports.common.util.SystemUtil

class TranslateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    companion object {
        const val RADIUS_DP = 4f
        const val STROKE_WIDTH = 0.7f
        const val DURATION = 400L
    }

    private val radius = SystemUtil.dpToPx(RADIUS_DP)
    private val strokeWidth = SystemUtil.dpToPx(STROKE_WIDTH)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = this@TranslateView.strokeWidth
    }
    /**
     * Progress of the animation, where -1 selects the point map; a first frame value of exactly 0
     * also takes that branch.
     */
    private var percent = -1.0f
    private val mTmpPoint = floatArrayOf(0.0f, 0.0f)
    private val pathArray  by lazy { ArrayList<Path>() }
    private val pathMeasureArray by lazy { ArrayList<PathMeasure>() }
    private var mPointsData: Map<Int, List<Pair<PointF, Boolean>>>? = null
    private var mMissBitmap: Bitmap? = null
    private var mMissBgBitmap: Bitmap? = null
    private var mPointColor = 0
    /**
     * Half the miss bitmap's size, used for the miss image and its background alike, so the
     * background is centered only when both share a size.
     */
    private var mMissOffsetX = 0
    private var mMissOffsetY = 0

    private val animator by lazy {
        ObjectAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                percent = (it.animatedValue as? Float) ?: -1.0f
                invalidate()
            }
            duration = DURATION
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        if (percent > 0) {
            paint.color = mPointColor
            pathMeasureArray.forEach {
                it.getPosTan(it.length * percent, mTmpPoint, null)
                canvas.drawCircle(mTmpPoint[0], mTmpPoint[1], radius, paint)
                canvas.drawCircle(mTmpPoint[0], mTmpPoint[1], radius, strokePaint)
            }
        } else {
            mPointsData?.entries?.forEach {
                // Each map key is the fill color for its list of points.
                paint.color = it.key
                it.value?.run {
                    forEach {data->
                        val pointF = data.first
                        val isMake = data.second
                        if (isMake) {
                            canvas.run {
                                drawCircle(pointF.x, pointF.y, radius, paint)
                                drawCircle(pointF.x, pointF.y, radius, strokePaint)
                            }
                        } else {
                            // Without a miss bitmap neither image is drawn, even when a background
                            // is set.
                            mMissBitmap?.run {
                                mMissBgBitmap?.run {
                                    canvas.drawBitmap(this, pointF.x - mMissOffsetX, pointF.y - mMissOffsetY, paint)
                                }
                                canvas.drawBitmap(this, pointF.x - mMissOffsetX, pointF.y - mMissOffsetY, paint)
                            }
                        }
                    }
                }
            }
        }
    }

    fun setTranslateData(strokeColor: Int, points: Array<Pair<PointF, PointF>>?) {
        mPointColor = strokeColor
        // Path and PathMeasure objects are reused by index and created only when the array is
        // longer than any before.
        points?.forEachIndexed { index, pair ->
            if (index >= pathArray.size) {
                pathArray.add(Path())
            }
            val path = pathArray[index]
            path.reset()
            path.moveTo(pair.first.x, pair.first.y)
            path.lineTo(pair.second.x, pair.second.y)
            if (index >= pathMeasureArray.size) {
                pathMeasureArray.add(PathMeasure())
            }
            pathMeasureArray[index].setPath(path, false)
        }
        val count = points?.size ?: 0
        // Measures left from a longer earlier call are dropped, so three segments followed by two
        // leaves two dots, and null removes them all.
        while (pathMeasureArray.size > count) {
            pathMeasureArray.removeAt(pathMeasureArray.size - 1)
        }
        animator.start()
    }

    fun reset() {
        animator.cancel()
        percent = -1.0f
        pathArray.forEach { it.reset() }
        invalidate()
    }

    /**
     * Both offsets come from missBitmap alone and are 0 when it is null.
     */
    fun setMissBitmap(missBitmap: Bitmap?, missBg: Bitmap?) {
        mMissBitmap = missBitmap
        mMissOffsetX = (mMissBitmap?.width ?: 0)  / 2;
        mMissOffsetY = (mMissBitmap?.height ?: 0)  / 2;
        mMissBgBitmap = missBg
    }

    fun setPointData(data: Map<Int, List<Pair<PointF, Boolean>>>) {
        mPointsData = data
        // reset sets percent to -1, which switches onDraw to the new map.
        reset()
    }
}

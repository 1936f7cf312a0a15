/*
 * Draws its children tilted back about the X axis, so they look as if seen from above. On every
 * dispatchDraw, a Camera rotation becomes a matrix that pivots on the view's bottom center, and
 * that matrix is concatenated onto the canvas; only the drawing pass is transformed. convertPointF
 * maps points through the matrix from the latest draw and returns them unchanged before the first
 * draw.
 */
package com.tencent.qqsports.widgets.camera

import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 *
 *
 *
 *  Description : 将view转为为成俯视角
 *
 */
class OverLookLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : FrameLayout(context,
        attrs, defStyleAttr) {
    companion object {
        const val DEGREE_DEFAULT = 64f
        const val LOCATION_Y = 0f
        const val LOCATION_Z = -28f
    }

    private val mCamera = Camera()
    private val mMatrix = Matrix()
    private var mCenter = floatArrayOf(0.0f, 0.0f)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mCenter[0] = measuredWidth / 2.0f
        // Using the full height as the pivot's y keeps the bottom edge fixed while the top
        // recedes; a 1080x600 view pivots at (540, 600).
        mCenter[1] = measuredHeight / 1.0f
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null) {
            super.dispatchDraw(canvas)
            return
        }
        mMatrix.reset()
        mCamera.run {
            save()
            setLocation(0f, LOCATION_Y, LOCATION_Z)
            rotateX(DEGREE_DEFAULT)
            getMatrix(mMatrix)
            restore()
        }
        mMatrix.run {
            // Translating before and after moves the pivot to the origin for the rotation and then
            // back.
            preTranslate(-mCenter[0], -mCenter[1])
            postTranslate(mCenter[0], mCenter[1])
        }
        canvas.run {
            save()
            concat(mMatrix)
            super.dispatchDraw(this)
            restore()
        }
    }

    fun convertPointF(x: Float, y: Float): FloatArray {
        val pairs = floatArrayOf(x, y)
        mMatrix.mapPoints(pairs)
        return pairs
    }
}

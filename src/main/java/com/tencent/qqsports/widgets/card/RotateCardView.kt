/*
 * Draws a playing card that turns about its vertical axis, showing a front bitmap with a row of
 * digit bitmaps when facing forward and a back bitmap otherwise. Bitmaps arrive either ready-made
 * through setBitmap or as resource ids through setRes, which waits for layout so it can decode at
 * a sample size fitted to the content area. onDraw fits the front bitmap's aspect ratio into the
 * padded area once, caching the size in mImgW and mImgH until new bitmaps reset it, then applies a
 * Camera rotation centered on the content. Setting degree from animators or code triggers the
 * redraw.
 */
package com.tencent.qqsports.widgets.card

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.tencent.qqsports.common.util.BitmapUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.widgets.R

open class RotateCardView : View {

    private lateinit var mMatrix: Matrix
    /**
     * Cached drawn card size; 0 means it still has to be computed from the front bitmap in onDraw.
     */
    private var mImgW = 0
    private var mImgH = 0
    private lateinit var camera: Camera
    private lateinit var frontBitmap: Bitmap
    private lateinit var backBitmap: Bitmap
    private var options: BitmapFactory.Options? = null
    private var mValues: FloatArray = FloatArray(9)
    private lateinit var valueBitmap: List<Bitmap>
    /**
     * Horizontal step between digit bitmaps, also used to center the row of digits.
     */
    private val standardWidth = SystemUtil.dpToPx(14)

    private val mRect = Rect()
    var degree = 0f
        set(value) {
            // The remainder keeps the angle within (-360, 360); a negative input stays negative,
            // and values below 90, negatives included, count as front-facing.
            field = value % 360
            // postInvalidate lets the angle be set from any thread, such as an animator update.
            postInvalidate()
        }

    companion object {
        const val TAG = "RotateCardView"
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        camera = Camera()
        mMatrix = Matrix()
    }

    fun setBitmap(fBitmap: Bitmap, bBitmap: Bitmap, digitBitmaps: List<Bitmap>) {
        frontBitmap = fBitmap
        backBitmap = bBitmap
        valueBitmap = digitBitmaps
        // Clearing the cached size makes the next onDraw refit the new front bitmap.
        mImgH = 0
        mImgW = 0
        postInvalidate()
    }

    fun setRes(frontRes: Int, backRes: Int, valueRes: Array<Int>, value: String) {
        // Decoding needs the final width and height to pick a sample size, so before layout the
        // work is deferred.
        if (isLaidOut && height > 0) {
            internalSetRes(frontRes, backRes, valueRes, value)
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    Loger.d(TAG, "onGlobalLayout istriggered ...")
                    // Removing the listener first makes the deferred load run only once, even
                    // though global layout fires repeatedly.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    internalSetRes(frontRes, backRes, valueRes, value)
                }
            })
        }
    }

    private fun internalSetRes(frontRes: Int, backRes: Int, valueRes: Array<Int>,value: String) {
            val initOptions = BitmapUtil.decodeBitmapBoundsFromRes(resources, frontRes, null)
            // One sample size, computed from the front image against the padded area, is reused
            // for the back image, so both are decoded at the same scale.
            initOptions.inSampleSize = BitmapUtil.calculateInSampleSize(initOptions,  width - paddingLeft - paddingRight,  height - paddingTop - paddingBottom)
            frontBitmap = BitmapUtil.decodeBitmapWithOptions(resources, frontRes, initOptions)
            backBitmap = BitmapUtil.decodeBitmapWithOptions(resources, backRes, initOptions)
            // valueRes must be non-empty, since its first entry supplies the bounds for every
            // digit's decode options.
            val ops = BitmapUtil.decodeBitmapBoundsFromRes(resources, valueRes[0], initOptions)
            ops.inSampleSize = BitmapUtil.calculateInSampleSize(ops, mImgW, mImgH)
            ops.inJustDecodeBounds = false
            valueBitmap = value.toCharArray().map { char ->
                val index = char - '0'
                val res = if (index in valueRes.indices) {
                    valueRes[index]
                } else {
                    R.drawable.transparent
                }
                // A failed decode yields an empty bitmap so the list keeps one entry per character
                // and onDraw's spacing stays aligned.
                BitmapUtil.decodeBitmapWithOptions(resources, res, ops) ?: BitmapUtil.createEmptyBitmap()
            }
            postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a size and bitmaps have been supplied by setBitmap
        // or setRes.
        if (width == 0 || height == 0 || !this::frontBitmap.isInitialized) {
            return
        }

        // View视图内容的宽和高，也就是刨除了padding之后的边界
        val viewW = width - paddingLeft - paddingRight
        val viewH = height - paddingTop - paddingBottom
        calculateImgContentSize()
        val centerX = paddingLeft + viewW / 2
        val centerY = paddingTop + viewH / 2
        val left = centerX - mImgW / 2
        val top = centerY - mImgH / 2

        mMatrix.reset()
        camera.save()
        // On the back half the angle is reduced by 180, e.g. degree 200 rotates by 20, so the back
        // image appears upright rather than mirrored.
        camera.rotateY(if (isFrontDegree()) degree else degree - 180)
        camera.getMatrix(mMatrix)
        camera.restore()
        mRect.set(left, top, left + mImgW, top + mImgH)
        // Camera rotates around the origin; translating by minus the center before and plus the
        // center after makes the card turn around its own center.
        mMatrix.preTranslate(-centerX.toFloat(), -centerY.toFloat())
        mMatrix.postTranslate(centerX.toFloat(), centerY.toFloat())
        canvas.save()
        canvas.concat(mMatrix)

        if (isFrontDegree()) {   // 正面朝向：绘制卡面及数值
            canvas.drawBitmap(frontBitmap, null, mRect, null)
            // Starts the digit row half its total width left of center, e.g. three digits begin
            // 1.5 steps of 14 dp left of center; digits keep their decoded size, with their top
            // edge at the card's vertical center.
            val startX = mRect.centerX() - valueBitmap.size * standardWidth / 2
            val top = mRect.centerY()
            valueBitmap.forEachIndexed { index, bitmap ->
                canvas.drawBitmap(bitmap, (startX + standardWidth * index).toFloat(), top.toFloat(), null)
            }
        } else {
            canvas.drawBitmap(backBitmap, null, mRect, null)   // 背面朝向：绘制背面
        }
        canvas.restore()
    }

    /**
     * 90 and 270 are edge-on points where the drawn face switches between front and back.
     */
    private fun isFrontDegree(): Boolean = degree < 90 || degree > 270

    private fun calculateImgContentSize() {
        if (width > 0) {
            if (mImgH == 0 || mImgW == 0) {
                val viewW = width - paddingLeft - paddingRight
                val viewH = height - paddingTop - paddingBottom
                val w = frontBitmap.width
                val h = frontBitmap.height
                // Fits the bitmap inside the padded area keeping its aspect ratio, e.g. area
                // 300×400 with a 200×300 bitmap: 0.75 > 0.667, so height fills at 400 and width is
                // 200×400/300 = 266 after integer division.
                if (viewW.toFloat() / viewH > w.toFloat() / h) {
                    mImgW = w * viewH / h
                    mImgH = viewH
                } else {
                    mImgH = viewW * h / w
                    mImgW = viewW
                }
            }
        }
    }
}

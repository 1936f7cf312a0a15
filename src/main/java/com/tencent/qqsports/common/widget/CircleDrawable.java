/*
 * Draws a bitmap clipped to a circle centred in its bounds. onBoundsChange stretches the bitmap
 * over the whole bounds through the shader's local matrix and computes the centred square that
 * draw fills. The constructor builds the paint and shader once, so alpha and colour filter only
 * change that paint.
 */
package com.tencent.qqsports.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Description: 圆形的Bitmap的Drawable
 *
 */

public class CircleDrawable extends Drawable {

    private int mBoundWidth;//边长
    private int mBoundHeight;//边长
    private int mRadius;//半径

    private final Paint mPaint;//画笔
    private final RectF mRect;//边界
    private final Bitmap mBitmap;//图片
    private final int mBitmapWidth;//图片宽
    private final int mBitmapHeight;//图片高
    private final BitmapShader mBitmapShader;//渲染
    private final Matrix mMirrorMatrix;

    public CircleDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setShader(mBitmapShader);

        mMirrorMatrix = new Matrix();

        mRect = new RectF();
    }

    /**
     * 边界变化后回调
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mBoundWidth = bounds.width();
        mBoundHeight = bounds.height();

        mMirrorMatrix.reset();
        // Each axis is scaled on its own, so the bitmap is stretched rather than cropped. For
        // example, a 50x30 bitmap in 100x60 bounds is scaled by 2 on both axes, then moved to the
        // bounds origin.
        mMirrorMatrix.postScale((float) mBoundWidth / mBitmapWidth, (float) mBoundHeight / mBitmapHeight);
        mMirrorMatrix.postTranslate(bounds.left, bounds.top);
        mPaint.getShader().setLocalMatrix(mMirrorMatrix);//设置矩阵，必须在shader上设置

        // Despite its name, this is the side of the square. For 100x60 bounds it is 60, so the
        // square runs from left+20 to left+80 and from top to top+60.
        mRadius = Math.min(mBoundWidth, mBoundHeight);
        mRect.set(bounds.left + (mBoundWidth - mRadius) / 2f,
                bounds.top + (mBoundHeight - mRadius) / 2f,
                bounds.left + (mBoundWidth + mRadius) / 2f,
                bounds.top + (mBoundHeight + mRadius) / 2f);
    }

    /**
     * 绘制图形
     */
    @Override
    public void draw(Canvas canvas) {
        // Corner radii equal to the full side exceed half the square, so the rounded rectangle is
        // drawn as a full circle.
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 获得drawable宽
     */
    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size, not the circle's diameter.
        return mBitmapWidth;
    }

    /**
     * 获得drawable高
     */
    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}

/*
 * Draws a looping slide hint from three stacked copies of one asset bitmap, whose alpha pulses in
 * turn. draw turns the frame count into elapsed milliseconds using the frame step. drawArrow then
 * places copies at zero, one and two translate steps down, each with its own phase offset into a
 * 999 ms cycle. The bitmap and paint load lazily and are reused on every frame.
 */
package com.tencent.ams.splash.view.banner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

public class ArrowAnimatorHelper {
    private static final String TAG = "ArrowAnimatorHelper";

    private static final int STEP_333 = 333;
    private static final int STEP_166 = 166;
    private static final int DURATION_999 = 999;
    private static final int DURATION_666 = 666;
    private static final int DURATION_333 = 333;

    private Paint mArrowPaint = null;
    private Bitmap mArrowBitmap;
    private long mCurrentTime = 0;
    /**
     * Milliseconds per frame, used to turn frame counts into elapsed time.
     */
    private int mFrameStep = 16;

    private float mScale;
    private float mArrowTranslateY;
    private final Matrix mMatrix = new Matrix();

    public ArrowAnimatorHelper(int frameStep) {
        mFrameStep = frameStep;
        Bitmap arrowBitmap = getArrowBitmap();
        mArrowBitmap = arrowBitmap;
        // If the bitmap is missing or has zero width, mScale and mArrowTranslateY stay 0.
        if (arrowBitmap == null) {
            return;
        }
        float bmpWidth = arrowBitmap.getWidth();
        if (bmpWidth == 0) {
            return;
        }
        mArrowTranslateY = TadUtil.getRelativeSize(20);
        // Scales the bitmap so its width matches the relative size of 56, the width
        // ArrowSurfaceRender gives its view.
        mScale = TadUtil.getRelativeSize(56)/bmpWidth;
    }

    private Paint getArrowPaint() {
        if (mArrowPaint == null) {
            mArrowPaint = new Paint();
            mArrowPaint.setColor(Color.WHITE);
            mArrowPaint.setAntiAlias(true);
        }
        return mArrowPaint;
    }

    public Bitmap getArrowBitmap() {
        // Loading is retried on each call while the bitmap is null and TadUtil.CONTEXT is set.
        if (mArrowBitmap == null && TadUtil.CONTEXT != null) {
            mArrowBitmap = TadUtil.bitmapFromAssets(TadUtil.CONTEXT, "splash/images/arrow_slide.png");
        }
        return mArrowBitmap;
    }


    public void draw(Canvas canvas, int frameCount) {
        if (canvas == null) {
            return;
        }
        SLog.d(TAG, "draw, frameCount: " + frameCount);
        // Example: a step of 16 and frame 30 give 480 ms. The long cast keeps the product from
        // overflowing int.
        mCurrentTime = (long) mFrameStep * frameCount;
        drawArrow(canvas);
    }

    private void drawArrow(Canvas canvas) {
        Bitmap bitmap = getArrowBitmap();
        if (bitmap == null) {
            return;
        }
        int alpha;
        Paint paint = getArrowPaint();
        if (mCurrentTime < STEP_333) {
            paint.setAlpha(76);
            alpha = 0;
        } else {
            alpha = getAlpha(333, 76);
            paint.setAlpha(alpha);
        }
        paint.setAlpha(alpha);
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        canvas.drawBitmap(bitmap, mMatrix, paint);

        // The middle arrow's cycle lags the bottom one by 166 ms, and the top arrow's lags by 333
        // ms.
        if (mCurrentTime < STEP_166) {
            alpha = 38;
        } else {
            alpha = getAlpha(166, 38);
        }
        paint.setAlpha(alpha);
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(0, mArrowTranslateY);
        canvas.drawBitmap(bitmap, mMatrix, paint);

        // The bottom arrow has no offset, so its pulse starts right away from a base alpha of 12.
        alpha = getAlpha(0, 12);
        paint.setAlpha(alpha);
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(0, 2 * mArrowTranslateY);
        canvas.drawBitmap(bitmap, mMatrix, paint);
    }

    /**
     * Within a 999 ms cycle shifted by offset, alpha rises from startValue to 255 over 333 ms,
     * falls back over the next 333 ms, then holds. Example: time 500, offset 0, start 12 gives
     * 167/333 of the fall, which is about 133. Callers pass 166 or 333 only once that time is
     * reached, since an earlier time would give a negative remainder.
     */
    private int getAlpha(int offset, int startValue) {
        float duration = (mCurrentTime - offset) % DURATION_999;
        int alpha;
        if (duration < DURATION_333) {
            alpha = evaluate(duration / DURATION_333, startValue, 255);
        } else if (duration < DURATION_666) {
            alpha = evaluate((duration - DURATION_333) / DURATION_333, 255, startValue);
        } else {
            alpha = startValue;
        }
        return alpha;
    }

    private int evaluate(float fraction, int startValue, int endValue) {
        // Linear interpolation, truncated toward zero.
        return (int)(startValue + fraction * (endValue - startValue));
    }
}

/*
 * Draws a looping tap hint that repeats every 1000 ms. A finger bitmap shrinks then regrows, a
 * filled circle grows and shrinks under its tip, and an outline ring expands and fades. draw turns
 * the frame count into elapsed time, subtracts the start delay and stores the position within the
 * cycle in mCostTime, which all three draw methods read. stop saves the frame reached, and later
 * frame counts passed to draw are added to it.
 */
package com.tencent.ams.splash.view.banner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

public class FingerAnimatorHelper {
    private static final String TAG = "FingerAnimatorHelper";
    private static final long DURATION = 1000;
    private static final long DURATION_STEP1 = 160;
    private static final long DURATION_STEP2 = 320;
    private static final float DURATION_STEP3 = 680f;
    private static final int DEFAULT_INNER_CIRCLE_MAX_RADIUS = 15;
    private static final int DEFAULT_OUTER_CIRCLE_MAX_RADIUS = 33;
    private static final float FINGER_OFFSET_RATIO = 0.4f;
    private static final int DEFAULT_FINGER_WIDTH = 61;
    private Bitmap mFingerBitmap = null;
    private Paint mInnerCirclePaint = null;
    private Paint mOuterCirclePaint = null;
    private Paint mFingerPaint = null;
    /**
     * Milliseconds into the current 1000 ms cycle. It stays 0 until the elapsed time passes
     * mDelay.
     */
    private long mCostTime = 0;
    private long mDelay = 0;
    /**
     * Translucent white, used to fill the inner circle and as the ring's starting colour.
     */
    private int mColor = Color.parseColor("#7AFFFFFF");
    private int mLastFrameCount = 0;
    private int mCurrentFrameCount = 0;
    private Point mCirclePoint = null;
    private int mFrameStep = 16;
    private SplashBannerLayout.ArgbEvaluator mArgbEvaluator = null;

    public FingerAnimatorHelper(long delay, int frameStep) {
        mDelay = delay;
        mFrameStep = frameStep;
        getFingerBitmap();
        // The evaluator exists only on API 11 and above. Without it the ring keeps mColor and does
        // not fade.
        if (Build.VERSION.SDK_INT >= 11) {
            mArgbEvaluator = new SplashBannerLayout.ArgbEvaluator();
        }
    }

    private Paint getInnerCirclePaint() {
        if (mInnerCirclePaint == null) {
            mInnerCirclePaint = new Paint();
            mInnerCirclePaint.setColor(mColor);
            mInnerCirclePaint.setStyle(Paint.Style.FILL);
            mInnerCirclePaint.setAntiAlias(true);
        }
        return mInnerCirclePaint;
    }

    private Paint getOuterCirclePaint() {
        if (mOuterCirclePaint == null) {
            mOuterCirclePaint = new Paint();
            mOuterCirclePaint.setStyle(Paint.Style.STROKE);
            mOuterCirclePaint.setStrokeWidth(TadUtil.dip2px(1));
            mOuterCirclePaint.setAntiAlias(true);
        }
        return mOuterCirclePaint;
    }

    private Paint getFingerPaint() {
        if (mFingerPaint == null) {
            mFingerPaint = new Paint();
            mFingerPaint.setColor(Color.WHITE);
            mFingerPaint.setAntiAlias(true);
        }
        return mFingerPaint;
    }

    public Bitmap getFingerBitmap() {
        if (mFingerBitmap == null && TadUtil.CONTEXT != null) {
            mFingerBitmap = TadUtil.bitmapFromAssets(TadUtil.CONTEXT, "splash/images/ad_finger_white.png");
        }
        return mFingerBitmap;
    }

    public void draw(Canvas canvas, int frameCount) {
        if (canvas == null) {
            return;
        }
        mCurrentFrameCount = mLastFrameCount + frameCount;
        SLog.d(TAG, "draw, frameCount: " + frameCount + ", mCurrentFrameCount: "
            + mCurrentFrameCount + ", mLastFrameCount: " + mLastFrameCount);
        // Example: frame 100 at a step of 16 is 1600 ms. With a 500 ms delay that leaves 1100, so
        // mCostTime is 100.
        long duration = mCurrentFrameCount * mFrameStep;
        // Until the delay passes, mCostTime keeps its old value, which starts at 0. At 0 the
        // finger is drawn at full scale and neither circle is drawn.
        if (duration > mDelay) {
            duration = duration - mDelay;
            mCostTime = duration % DURATION;
        }
        drawInnerCircle(canvas);
        drawOuterCircle(canvas);
        drawFinger(canvas);
    }

    public void stop() {
        mLastFrameCount = mCurrentFrameCount;
    }

    /**
     * Hidden for the first 160 ms. The radius then grows from 0 to the maximum by 320 ms and
     * shrinks linearly over the remaining 680 ms. Example: 240 ms gives 80/160, or half the
     * maximum radius.
     */
    private void drawInnerCircle(Canvas canvas) {
        long duration = mCostTime;
        if (duration < DURATION_STEP1) {
            return;
        }
        float radius;
        if (duration < DURATION_STEP2) {
            radius = TadUtil.getRelativeSize(DEFAULT_INNER_CIRCLE_MAX_RADIUS) * ((float)(mCostTime - DURATION_STEP1)/DURATION_STEP1);
        } else {
            radius = TadUtil.getRelativeSize(DEFAULT_INNER_CIRCLE_MAX_RADIUS)
                    * (1 - (float)(mCostTime - DURATION_STEP2) / DURATION_STEP3);
        }
        Point point = getCircleCenter(canvas);
        canvas.drawCircle(point.x, point.y, radius, getInnerCirclePaint());
    }

    private void drawOuterCircle(Canvas canvas) {
        long duration = mCostTime;
        if (duration <= DURATION_STEP2) {
            return;
        }
        // One fraction drives both the ring's growth and its fade. Example: 660 ms gives 0.5, so
        // the radius is the inner maximum plus half the gap to the outer maximum.
        float period = (float)(mCostTime - DURATION_STEP2) / DURATION_STEP3;

        int color = mColor;
        if (mArgbEvaluator != null && Build.VERSION.SDK_INT >= 11) {
            Object object = mArgbEvaluator.evaluate(period, mColor, Color.TRANSPARENT);
            if (object instanceof Integer) {
                color = (Integer) object;
            }
        }
        Paint outterCirclePaint = getOuterCirclePaint();
        outterCirclePaint.setColor(color);
        Point point = getCircleCenter(canvas);
        float radius = TadUtil.getRelativeSize(DEFAULT_INNER_CIRCLE_MAX_RADIUS)
                + TadUtil.getRelativeSize(DEFAULT_OUTER_CIRCLE_MAX_RADIUS - DEFAULT_INNER_CIRCLE_MAX_RADIUS)
                * ((float)(mCostTime - DURATION_STEP2) / DURATION_STEP3);
        canvas.drawCircle(point.x, point.y, radius, outterCirclePaint);
    }

    /**
     * Uses the finger's size at 0.9 of full scale, the size drawFinger reaches at 320 ms when the
     * ring starts. x is 40% across the finger from its left edge, and y is the top of a finger
     * aligned to the canvas bottom. The point is cached after the first success. A missing or
     * zero-width bitmap returns a new (0,0) that is not cached.
     */
    private Point getCircleCenter(Canvas canvas) {
        if (mCirclePoint == null) {
            Bitmap bitmap = getFingerBitmap();
            if (bitmap == null) {
                return new Point();
            }
            int bmpWidth = bitmap.getWidth();
            if (bmpWidth == 0) {
                return new Point();
            }
            float fingerScale = TadUtil.getRelativeSize(DEFAULT_FINGER_WIDTH)/(float)bmpWidth * 0.9f;
            int fingerHeight = (int)(bitmap.getHeight() * fingerScale);
            int fingerWidth = (int)(bitmap.getWidth() * fingerScale);
            int paddingLeft = (canvas.getWidth() - fingerWidth) / 2;
            int posX = (int)(paddingLeft + ((fingerWidth * FINGER_OFFSET_RATIO)));
            int posY = canvas.getHeight() - fingerHeight;
            mCirclePoint = new Point(posX, posY);
        }
        return mCirclePoint;
    }

    /**
     * The finger shrinks linearly from full scale to 0.9 over the first 320 ms, then grows back
     * over 680 ms. Example: 160 ms gives 0.95. It is drawn centred horizontally with its bottom on
     * the canvas edge.
     */
    private void drawFinger(Canvas canvas) {
        Bitmap bitmap = getFingerBitmap();
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        if (width == 0) {
            return;
        }
        float scale = TadUtil.getRelativeSize(DEFAULT_FINGER_WIDTH)/width;
        long duration = mCostTime;
        if (duration < DURATION_STEP2) {
            scale = scale * (1f - (float) mCostTime / DURATION_STEP2 * 0.1f);
        } else {
            scale = scale * (0.9f + (float)(mCostTime - DURATION_STEP2) / DURATION_STEP3 * 0.1f);
        }
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        float fingerWidth = width * scale;
        float fingerHeight = bitmap.getHeight() * scale;
        float paddingLeft = (canvas.getWidth() - fingerWidth) / 2;
        float x = paddingLeft;
        float y = canvas.getHeight() - fingerHeight;
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, getFingerPaint());
    }
}

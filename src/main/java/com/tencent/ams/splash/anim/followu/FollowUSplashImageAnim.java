/*
 * Animates a full-screen bitmap on a SurfaceHolder so that it shrinks, frame by frame, into a
 * small target rectangle, clipped either as a circle or as a rounded rectangle, while the bitmap
 * fades to a floor alpha. The caller sets the drawing matrix and the view size, and then
 * calcuteSteps turns the target, frame count and alpha into per-frame steps stored in fields. Each
 * draw call multiplies its frame index by those steps, clips, draws, and reports whether the clip
 * has reached the target. canRun holds the animation back until a bitmap, a target and a positive
 * view size are all present.
 */
package com.tencent.ams.splash.anim.followu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.anim.SurfaceViewAnimRunnable;
import com.tencent.ams.splash.utility.TadUtil;

/**
 * Follow U闪屏飞到小图标的效果
 */

public class FollowUSplashImageAnim extends SurfaceViewAnimRunnable {

    private static final String TAG = "FollowUSplashImageAnim";

    // 透明度的默认值
    private static final int DEFAULT_ALPHA = 120;

    /**
     * Surface that frames are locked on and posted to; each draw locks one canvas and posts it in
     * its finally block.
     */
    private SurfaceHolder mHolder;
    // 目标，也就是小图标的位置附近
    private Rect iconRect;
    private Paint mPaint;
    // 圆角值
    private float round;
    // 动画总帧数
    private int duration;
    // 要进行动画的bitmap
    private Bitmap imgBitmap;
    // 透明度
    private int alpha;
    // 容器的宽和高
    private int viewWidth;
    private int viewHeight;
    // 图片裁切的方式
    private int type;

    // 每帧各边、圆角和透明度的变化步长
    private volatile float topStep;
    private volatile float leftStep;
    private volatile float bottomStep;
    private volatile float rightStep;
    private volatile float roundStep;
    private volatile float alphaStep;

    /**
     * Circle mode only: cycleX and cycleY are the target's center, cycleR is the start radius,
     * iconR is the end radius and cycleRStep is the radius lost per frame, all written by
     * calcuteSteps.
     */
    private volatile float cycleX;
    private volatile float cycleY;
    private volatile float cycleRStep;
    private volatile float cycleR;
    private volatile float iconR;

    /**
     * Transform passed to drawBitmap on every frame; it is set only through setMatrix.
     */
    private Matrix matrix;

    // 绘制时透明度的下限
    private int maxAlpha;

    // 变小的圆形
    public static final int DRAW_TYPE_CYCLE = 1;
    // 变小的圆角正方形
    public static final int DRAW_TYPE_ROUND_RECT = 2;

    /**
     * A duration of 500 ms becomes 500 / 16 = 31 frames, and an alpha outside 0..255 is replaced
     * by DEFAULT_ALPHA; all steps stay zero until calcuteSteps runs.
     */
    public FollowUSplashImageAnim(SurfaceHolder holder, Rect rect, float round, int duration,
            Bitmap bitmap, int alpha, int type) {

        this.mHolder = holder;
        this.iconRect = rect;
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
        this.round = round;
        // 由于一秒60帧，所以把总时长转为总帧数
        this.duration = duration / 16;
        this.imgBitmap = bitmap;
        if (alpha >= 0 && alpha <= 255) {
            this.alpha = alpha;
        } else {
            this.alpha = DEFAULT_ALPHA;
        }
        this.type = type;
    }

    public void setMatrix(Matrix m) {
        this.matrix = m;
    }

    /**
     * Must be called before calcuteSteps, because the bottom and right steps of the rounded
     * rectangle are computed from this width and height, and canRun needs both to be positive.
     */
    public void setViewInfo(int width, int height) {
        SLog.d(TAG, "setViewInfo, viewWidth: " + width + ", viewHeight: " + height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected boolean draw(int currentStep) {
        // Any type other than DRAW_TYPE_CYCLE falls back to the rounded rectangle.
        if (type == DRAW_TYPE_CYCLE) {
            return drawCycle(currentStep);
        } else {
            return drawRoundRect(currentStep);
        }
    }

    /**
     * 绘制出闪屏裁切的区域
     *
     * @param currentStep 当前的帧数
     */
    private boolean drawRoundRect(int currentStep) {
        Canvas canvas = null;
        boolean finishTop = false;
        boolean finishBottom = false;
        boolean finishLeft = false;
        boolean finishRight = false;
        try {
            // With no canvas the frame is skipped and reported as unfinished, and nothing is
            // posted because canvas stays null in finally.
            canvas = TadUtil.lockCanvas(mHolder);
            if (canvas == null) {
                return false;
            }
            clearCanvas(canvas);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.save();

            Path path = new Path();
            // Each edge moves linearly from the canvas border toward its side of iconRect; bottom
            // and right start from the canvas size, but their steps come from the view size.
            // Example with a 1080x1920 view, iconRect (100, 200, 140, 230) and 31 frames: the
            // steps are about 3.2 left, 6.5 top, 54.5 bottom and 30.3 right, so at frame 15 the
            // clip is roughly (48, 97, 625, 1102).
            float left = currentStep * leftStep;
            float top = currentStep * topStep;
            float bottom = height - currentStep * bottomStep;
            float right = width - currentStep * rightStep;
            // 计算每条边当前的值，如果到了指定的临界值，则表示到了终点，不再移动
            if (left >= iconRect.left) {
                left = iconRect.left;
                finishLeft = true;
            }
            if (top >= iconRect.top) {
                top = iconRect.top;
                finishTop = true;
            }
            if (bottom <= iconRect.bottom) {
                bottom = iconRect.bottom;
                finishBottom = true;
            }
            if (right <= iconRect.right) {
                right = iconRect.right;
                finishRight = true;
            }
            RectF rectF = new RectF(left, top, right, bottom);
            // The corner radius grows from 0 toward round and, unlike the edges, is not clamped.
            float roundR = currentStep * roundStep;
            path.addRoundRect(rectF, roundR, roundR, Path.Direction.CW);
            canvas.clipPath(path);
            // Alpha falls by alphaStep per frame and is held at maxAlpha; with alpha 120 over 31
            // frames it goes 255, 252, ... down to 135.
            int tempAlpha = 255 - (int) (currentStep * alphaStep);
            if (tempAlpha < maxAlpha) {
                tempAlpha = maxAlpha;
            }
            mPaint.setAlpha(tempAlpha);
            canvas.drawBitmap(imgBitmap, matrix, mPaint);
            canvas.restore();
        } catch (Throwable throwable) {
            // Errors are logged, not rethrown, and any finish flags set before the error still
            // decide the return value.
            SLog.e(TAG, "drawRoundRect error.", throwable);
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        return finishTop && finishBottom && finishLeft && finishRight;
    }

    /**
     * 绘制出闪屏的圆形区域
     *
     * @param currentStep 当前的帧数
     */
    private boolean drawCycle(int currentStep) {
        Canvas canvas = null;
        boolean finishCycle = false;
        try {
            canvas = TadUtil.lockCanvas(mHolder);
            if (canvas == null) {
                return false;
            }
            clearCanvas(canvas);
            canvas.save();
            Path path = new Path();
            // The radius shrinks linearly and is clamped at iconR, the target's half-diagonal, so
            // the final circle passes through the target's corners.
            float cr = cycleR - cycleRStep * currentStep;
            if (cr <= iconR) {
                cr = iconR;
                finishCycle = true;
            }
            path.addCircle(cycleX, cycleY, cr, Path.Direction.CW);
            canvas.clipPath(path);
            int tempAlpha = 255 - (int) (currentStep * alphaStep);
            if (tempAlpha < maxAlpha) {
                tempAlpha = maxAlpha;
            }
            mPaint.setAlpha(tempAlpha);
            canvas.drawBitmap(imgBitmap, matrix, mPaint);
            canvas.restore();
        } catch (Throwable throwable) {
            SLog.e(TAG, "drawCycle error.", throwable);
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        return finishCycle;
    }

    @Override
    protected boolean canRun() {
        // Requires every input that the steps and the drawing read: the bitmap, the target
        // rectangle and the view size from setViewInfo.
        return imgBitmap != null && iconRect != null && viewWidth > 0 && viewHeight > 0;
    }

    @Override
    public void calcuteSteps() {
        if (iconRect == null) {
            return;
        }
        // Each step is the total change divided by the frame count, so after duration frames every
        // quantity reaches its end value, up to float rounding.
        float divideDuration = (float) duration;
        SLog.d(TAG, "calcuteSteps, vHeight: " + viewHeight + ", vWidth: " + viewWidth);
        if (type == DRAW_TYPE_CYCLE) {
            // 圆形从大到小注意要把动画的终点换到中心点来计算
            int centerX = iconRect.width() / 2;
            int centerY = iconRect.height() / 2;
            iconR = (float) Math.sqrt(centerX * centerX + centerY * centerY);
            cycleX = centerX + iconRect.left;
            cycleY = centerY + iconRect.top;
            cycleR = (float) Math.sqrt(cycleX * cycleX + cycleY * cycleY);
            cycleRStep = (cycleR - iconR) / divideDuration;
        } else {
            // 圆角矩形从大到小四条边同时移动
            topStep = (float) iconRect.top / divideDuration;
            leftStep = (float) iconRect.left / divideDuration;
            bottomStep = (float) (viewHeight - iconRect.bottom) / divideDuration;
            rightStep = (float) (viewWidth - iconRect.right) / divideDuration;
            roundStep = round / divideDuration;
            SLog.d(TAG,
                    "calcuteSteps, topStep: " + topStep + ", leftStep: " + leftStep
                            + ", bottomStep: " + bottomStep + ", roundStep: " + roundStep);
        }
        // alpha is the total amount of fading, not the final value: the paint ends at 255 - alpha,
        // so the default 120 ends at 135.
        alphaStep = alpha / divideDuration;
        maxAlpha = 255 - alpha;
        SLog.d(TAG, "calcuteSteps, alphaStep: " + alphaStep + ", maxAlpha: " + maxAlpha);

    }
}

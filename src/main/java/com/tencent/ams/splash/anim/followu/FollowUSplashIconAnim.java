/*
 * Fades an icon bitmap and a close bitmap in together, from transparent to fully opaque, on a
 * SurfaceHolder canvas while both stay in fixed positions. calcuteSteps turns the frame duration
 * into an alpha step, and each draw(frame) derives the alpha from the frame number until it passes
 * 255.
 */
package com.tencent.ams.splash.anim.followu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.anim.SurfaceViewAnimRunnable;
import com.tencent.ams.splash.utility.TadUtil;

public class FollowUSplashIconAnim extends SurfaceViewAnimRunnable {

    private static final String TAG = "FollowUSplashIconAnim";
    private SurfaceHolder mHolder;
    private Rect iconRect;
    private Rect targetRect;
    private Bitmap iconBitmap;
    private Bitmap closeBitmap;
    private Paint mPaint;
    private int duration;
    private float step;
    /**
     * Default fade length in milliseconds, which becomes 12 frames after division by FRAME_STEP.
     */
    private static final int SPLASH_ICON_ANIM_DURATION = 200;

    public FollowUSplashIconAnim(SurfaceHolder mHolder, Rect iconRect, Rect targetRect,
            Bitmap iconBitmap, Bitmap closeBitmap) {
        this.mHolder = mHolder;
        this.iconRect = iconRect;
        this.targetRect = targetRect;
        this.iconBitmap = iconBitmap;
        this.closeBitmap = closeBitmap;
        this.duration = SPLASH_ICON_ANIM_DURATION / FRAME_STEP;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Takes milliseconds and stores whole frames; zero or negative values keep the current
     * duration. Call it before run, since calcuteSteps reads duration there.
     */
    public void setDuration(int duration) {
        if (duration > 0) {
            this.duration = duration / FRAME_STEP;
        }
    }

    @Override
    protected boolean draw(int frame) {
        Canvas canvas = null;
        boolean finish = false;
        try {
            canvas = TadUtil.lockCanvas(mHolder);
            if (canvas != null) {
                clearCanvas(canvas);
                // With 12 frames, step is 21.25, so frame 12 gives exactly 255, which is not above
                // 255; frame 13 gives 276, which clamps to 255 and ends the fade.
                int alpha = (int) (step * frame);
                if (alpha > 255) {
                    alpha = 255;
                    finish = true;
                }
                mPaint.setAlpha(alpha);
                canvas.drawBitmap(iconBitmap, null, iconRect, mPaint);
                // The close bitmap sits right of the icon and above it, bounded by targetRect's
                // top and right, and shares the icon's fading Paint.
                Rect rect = new Rect(iconRect.right, targetRect.top, targetRect.right, iconRect.top);
                canvas.drawBitmap(closeBitmap, null, rect, mPaint);
            }
        } catch (Throwable e) {
            SLog.e(TAG, "draw error.", e);
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        return finish;
    }

    @Override
    protected boolean canRun() {
        return iconBitmap != null && closeBitmap != null
                && iconRect != null && targetRect != null && step > 0;
    }

    @Override
    protected void calcuteSteps() {
        // Alpha gained per frame, 255 / 12 = 21.25 with the default duration.
        step = 255.0f / duration;
    }

}

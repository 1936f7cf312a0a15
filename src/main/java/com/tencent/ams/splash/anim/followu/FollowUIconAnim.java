/*
 * Animates an icon bitmap and a companion close bitmap on a SurfaceHolder in one of three modes
 * chosen by animType. Hide slides both to the right while fading the icon down to destAlpha. Show
 * slides them back from that offset while fading the icon up to 255. Remove shrinks the icon alone
 * toward its center. calcuteSteps derives the slide distance and the per-frame position and alpha
 * steps from the two rects, and each draw(frame) rebuilds the picture from the frame number alone;
 * setIsIconHide must be set before a remove run that starts from the hidden position.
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

public class FollowUIconAnim extends SurfaceViewAnimRunnable {

    private static final String TAG = "FollowUIconAnim";
    /**
     * Values for animType; draw treats any value other than HIDE or SHOW as remove.
     */
    public static final int ANIM_TYPE_SHOW = 0;
    public static final int ANIM_TYPE_HIDE = 1;
    public static final int ANIM_TYPE_REMOVE = 2;
    private SurfaceHolder mHolder;
    private Rect iconRect;
    private Rect targetRect;
    private Bitmap iconBitmap;
    private Bitmap closeBitmap;
    private Paint mPaint;
    /**
     * Length of the animation in frames, not milliseconds.
     */
    private int duration;
    private int destAlpha;
    private int animType;
    private boolean isIconHide;
    /**
     * Horizontal offset between the resting and the hidden position, set by calcuteSteps.
     */
    private int moveDistance;
    /**
     * Pixels per frame: positive for hide, negative for show, and half the icon width spread over
     * the duration for remove.
     */
    private float step;
    private float alphaStep;

    public FollowUIconAnim(SurfaceHolder mHolder, Rect iconRect, Rect targetRect,
            Bitmap iconBitmap, Bitmap closeBitmap, int duration, int destAlpha, int animType) {
        this.mHolder = mHolder;
        this.iconRect = iconRect;
        this.targetRect = targetRect;
        this.iconBitmap = iconBitmap;
        this.closeBitmap = closeBitmap;
        // Integer division turns milliseconds into frames, so 500 ms gives 31 frames.
        this.duration = duration / FRAME_STEP;
        // Clamped into 0..255 so it can be used directly as a Paint alpha.
        if (destAlpha > 255) {
            this.destAlpha = 255;
        } else if (destAlpha < 0) {
            this.destAlpha = 0;
        } else {
            this.destAlpha = destAlpha;
        }
        this.animType = animType;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void setIsIconHide(boolean isIconHide) {
        this.isIconHide = isIconHide;
    }

    @Override
    protected boolean draw(int frame) {
        if (animType == ANIM_TYPE_HIDE) {
            return hideIcon(frame);
        } else if (animType == ANIM_TYPE_SHOW) {
            return showIcon(frame);
        } else {
            return removeIcon(frame);
        }
    }

    private boolean hideIcon(int frame) {
        boolean translateFinish = false;
        boolean alphaFinish = false;
        Canvas canvas = null;
        try {
            canvas = TadUtil.lockCanvas(mHolder);
            if (canvas != null) {
                clearCanvas(canvas);
                // With moveDistance 160 and duration 31, step is about 5.16, so frame 20 shifts
                // the icon by about 103 px; from frame 32 the shift is clamped to 160.
                float translate = step * frame;
                if (translate >= moveDistance) {
                    translate = moveDistance;
                    translateFinish = true;
                }
                Rect tmpIconRect = new Rect((int) (iconRect.left + translate),
                        iconRect.top, (int) (iconRect.right + translate), iconRect.bottom);
                // The icon fades from 255 by alphaStep per frame; with destAlpha 100 and 31 frames
                // alphaStep is 5 and reaches 100 at frame 31. Finishing needs both the slide and
                // the fade clamped.
                int alpha = 255 - (int) (alphaStep * frame);
                if (alpha <= destAlpha) {
                    alpha = destAlpha;
                    alphaFinish = true;
                }
                mPaint.setAlpha(alpha);
                canvas.drawBitmap(iconBitmap, null, tmpIconRect, mPaint);
                // The close bitmap fills the area right of the icon's right edge and above its
                // top, bounded by targetRect's top and right, and moves with the icon; it has no
                // Paint, so it stays opaque.
                Rect tmpCloseRect = new Rect((int) (iconRect.right + translate), targetRect.top,
                        (int) (targetRect.right + translate), iconRect.top);
                canvas.drawBitmap(closeBitmap, null, tmpCloseRect, null);
            }
        } catch (Exception e) {
            SLog.e(TAG, "hideIcon.", e);
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        // A null canvas leaves both flags false, so the run loop keeps calling draw with later
        // frames.
        if (translateFinish && alphaFinish) {
            return true;
        }
        return false;
    }

    private boolean showIcon(int frame) {
        boolean translateFinish = false;
        boolean alphaFinish = false;
        Canvas canvas = null;
        try {
            canvas = TadUtil.lockCanvas(mHolder);
            if (canvas != null) {
                clearCanvas(canvas);
                float translate = step * frame;
                // Here step is negative, so translate runs from 0 down to -moveDistance; adding
                // moveDistance below puts frame 0 at the hidden offset and the last frame on
                // iconRect itself.
                if (Math.abs(translate) >= moveDistance) {
                    translate = -1 * moveDistance;
                    translateFinish = true;
                }
                Rect tmpIconRect = new Rect((int) (iconRect.left + moveDistance + translate),
                        iconRect.top, (int) (iconRect.right + moveDistance + translate), iconRect.bottom);
                // Alpha climbs from destAlpha to 255; with destAlpha 255, alphaStep is 0 and the
                // fade counts as done on the first frame.
                int alpha = (int) (destAlpha + alphaStep * frame);
                if (alpha >= 255) {
                    alpha = 255;
                    alphaFinish = true;
                }
                mPaint.setAlpha(alpha);
                canvas.drawBitmap(iconBitmap, null, tmpIconRect, mPaint);
                Rect tmpCloseRect = new Rect((int) (iconRect.right + moveDistance + translate), targetRect.top,
                        (int) (targetRect.right + moveDistance + translate), iconRect.top);
                canvas.drawBitmap(closeBitmap, null, tmpCloseRect, null);
            }
        } catch (Exception e) {
            SLog.e(TAG, "showIcon.", e);
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        if (translateFinish && alphaFinish) {
            return true;
        }
        return false;
    }

    private boolean removeIcon(int frame) {
        boolean finish = false;
        Canvas canvas = null;
        try {
            canvas = TadUtil.lockCanvas(mHolder);
            if (canvas != null) {
                clearCanvas(canvas);
                // This local shadows the field: it is 0 when the icon is at rest, and the hide
                // offset when it is hidden, in which case the icon is also drawn at destAlpha;
                // otherwise the Paint keeps its default opaque alpha.
                int moveDistance = 0;
                if (isIconHide) {
                    moveDistance = this.moveDistance;
                    mPaint.setAlpha(destAlpha);
                }
                // Left and top grow while right and bottom shrink by the same step; width 90 over
                // 31 frames gives about 1.45 px per frame, and finish comes once left has moved 45
                // px. Only left is clamped.
                int left = (int) (iconRect.left + moveDistance + step * frame);
                if (left >= iconRect.left + moveDistance + iconRect.width() / 2) {
                    left = iconRect.left + moveDistance + iconRect.width() / 2;
                    finish = true;
                }
                int top = (int) (iconRect.top + step * frame);
                int right = (int) (iconRect.right + moveDistance - step * frame);
                int bottom = (int) (iconRect.bottom - step * frame);
                Rect tmpIconRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(iconBitmap, null, tmpIconRect, mPaint);
            }
        } catch (Exception e) {
            SLog.e(TAG, "removeIcon.", e);
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        return finish;
    }

    @Override
    protected boolean canRun() {
        // moveDistance and step come from calcuteSteps, which run() calls first.
        return iconBitmap != null && closeBitmap != null
                && moveDistance > 0 && Math.abs(step) > 0f
                && iconRect != null && targetRect != null;
    }

    @Override
    protected void calcuteSteps() {
        // A float copy makes the step divisions below floating point.
        float duration = this.duration;
        // iconRect and targetRect must be non-null here, since this runs before canRun checks
        // them.
        int width = iconRect.width();
        int tmpCloseRectWidth = targetRect.width() - width;
        // The slide is two thirds of the icon width plus the close area's width plus the gap from
        // targetRect.right to TadUtil.sWidth; icon 90, target width 150, right 1040 and sWidth
        // 1080 give 60 + 60 + 40 = 160.
        this.moveDistance = (int) (0.6666666f * width) + tmpCloseRectWidth + (TadUtil.sWidth - targetRect.right);
        step = moveDistance / duration;
        alphaStep = (255 - destAlpha) / duration;
        if (animType == ANIM_TYPE_SHOW) {
            step = step * -1;
        } else if (animType == ANIM_TYPE_REMOVE) {
            // Remove replaces the slide step, so each side moves half the icon width over the
            // duration.
            step = width * 0.5f / duration;
        }
    }

}

/*
 * Drives the disc from a single progress value. start runs a ValueAnimator from 0 to 1 over
 * DURATION, and each step stores the value in fraction and invalidates. onDraw turns fraction into
 * both the disc's radius and its alpha, so the disc grows while it fades. When the animator ends,
 * the listener given to setFinishAnim is called if one is set.
 */
package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The end of the countdown: a white disc grows from the centre to cover the view and fades out. */
public class SpreadView extends View {
    /** Told when the spread has ended. */
    public interface IFinishAnim {
        void finishAnim();
    }

    /**
     * Length of one spread in milliseconds, the unit ValueAnimator durations use.
     */
    private static final long DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Progress from 0 to 1, which onDraw reads. It starts at 0, so before start the disc has
     * radius 0 and draws nothing visible.
     */
    private float fraction;
    private IFinishAnim finishAnim;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setFinishAnim(IFinishAnim finishAnim) {
        this.finishAnim = finishAnim;
    }

    public void start() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(DURATION);
        anim.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is optional, so it is checked for null. onAnimationEnd also runs if
                // the animator is cancelled.
                if (finishAnim != null) {
                    finishAnim.finishAnim();
                }
            }
        });
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Alpha falls as the disc grows: fraction 0 gives 255, 0.5 gives 127 (the cast truncates
        // 127.5), and 1 gives 0.
        paint.setAlpha((int) (255 * (1f - fraction)));
        // The radius is the centre-to-corner distance times fraction, so at 1 the disc reaches the
        // corners. For a 600x800 view, cx is 300, cy is 400 and the hypotenuse is 500.
        canvas.drawCircle(cx, cy, (float) Math.hypot(cx, cy) * fraction, paint);
    }
}

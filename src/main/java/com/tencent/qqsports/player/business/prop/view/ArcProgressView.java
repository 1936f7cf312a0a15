/*
 * Draws a filled pie wedge that grows clockwise from the top of the view as a countdown runs.
 * startCountDown drives a reused ValueAnimator from 0 to 1, and each frame stores the value in
 * progress and requests a redraw. onDraw turns progress into a sweep of 360 * progress degrees,
 * and cancel or a new countdown first resets progress to 0.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressView extends View {
    private ValueAnimator animator;
    private RectF rect;
    private Paint paint;
    private float progress = 0;

    public ArcProgressView(Context context) {
        super(context);
        init();
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#33FFFFFF"));
        rect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = getHeight();
        int width = getWidth();
        // The bounding square is centred on the view with a half-side equal to the longer side, so
        // the wedge reaches every corner; a 100x60 view gets a square from -50,-70 to 150,130.
        int max = Math.max(height, width);
        rect.left = width / 2 - max;
        rect.top = height / 2 - max;
        rect.right = width / 2 + max;
        rect.bottom = height / 2 + max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Start angle 270 is the top in Android's clockwise angle system, and useCenter true fills
        // the slice down to the centre.
        canvas.drawArc(rect, 270, 360 * progress, true, paint);
    }

    public void startCountDown(long duration) {
        endAnimator();
        if (duration > 0) {
            // Created once and reused, so later countdowns only change its duration before
            // starting it again.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0.0F, 1.F);
                animator.addUpdateListener(animation -> {
                    progress = (float) animation.getAnimatedValue();
                    postInvalidate();
                });
            }
            animator.setDuration(duration);
            animator.start();
        }
    }

    public void cancel() {
        endAnimator();
    }

    private void endAnimator() {
        progress = 0;
        if (animator != null) {
            animator.cancel();
        }
    }
}

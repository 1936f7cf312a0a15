/*
 * Draws a vertical bar filled from the bottom up to a fraction of the view height. setProgress
 * stores a new target and either animates the drawn fraction toward it over 500 ms or jumps there
 * at once. onDraw reads only mFriction, the fraction currently shown, which the animator updates
 * on each frame.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

/**
 * Description: 竖直柱状条，按进度从底部向上填充，进度变化时可带动画
 */
public class VerticalBarView extends View {
    private static final String TAG = "VerticalBarView";

    /**
     * mProgress is the latest target, mLastProgress is the start of the last move, and mFriction
     * is the fraction drawn.
     */
    private float mProgress;
    private float mLastProgress;
    private float mFriction;
    private Paint mPaint;
    private ValueAnimator animator;

    public VerticalBarView(Context context) {
        super(context);

        init();
    }

    public VerticalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VerticalBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.red_primary));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    private void animateStart() {
        animator = ValueAnimator.ofFloat(mLastProgress, mProgress);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            mFriction = (Float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
    }

    public void setProgress(float p) {
        setProgress(p, true);
    }

    public void setProgress(float p, boolean animation) {
        // A running animator is cancelled first so two animators never write mFriction at once.
        // The new animation starts from the previous target, mProgress, not from the value
        // currently drawn.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (animation) {
            mLastProgress = mProgress;
            mProgress = p;
            animateStart();
        } else {
            // Without animation, mFriction jumps straight to p and one redraw is posted.
            mFriction = mLastProgress = mProgress;
            mFriction = mProgress = p;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = canvas.getHeight();
        int width = canvas.getWidth();
        // The top edge is height × (1 − fraction): a height of 200 and a fraction of 0.25 fill
        // from 150 to 200. The fraction is not clamped to 0..1.
        canvas.drawRect(0, height * (1 - mFriction), width, height, mPaint);
        Loger.d(TAG, "top = " + height * mFriction);
    }
}

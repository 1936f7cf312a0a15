/*
 * Image view that shows only the bottom part of its bitmap, with the visible height set by a
 * fraction from 0 to 1. onDraw draws the image and then clears a rectangle from the top down to
 * height * (1 - fraction). setProgress sets the fraction at once, while start animates it from 0
 * to a clamped target.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ComboProgressView extends AppCompatImageView {

    private final Paint mPaint = new Paint();
    private final Rect mRect = new Rect();

    private float mFraction;

    public ComboProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CLEAR erases the pixels under the rectangle; the hardware layer keeps that erase inside
        // this view's own layer, so the content behind shows through.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public ComboProgressView(Context context) {
        this(context, null);
    }

    public ComboProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setProgress(float process) {
        mFraction = process;
        postInvalidate();
    }

    public void start(float process, long duration) {
        // The target is clamped to the range 0 to 1, and each call creates a new animator.
        ValueAnimator animator = ObjectAnimator.ofFloat(0, Math.min(Math.max(process, 0), 1));
        animator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = w;
        mRect.bottom = h;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a height of 40 with a fraction of 0.25 clears rows 0 to 30 and leaves the
        // bottom 10 px of the image visible.
        canvas.drawRect(mRect.left, mRect.top, mRect.right, mRect.bottom * (1 - mFraction), mPaint);
    }
}

/*
 * Shows a fraction from 0 to 1 as a filled bar. The container draws the empty artwork as its
 * background; an inner view draws the full artwork and erases its upper part, so only the bottom
 * fraction of the full image remains. Both public calls clamp the fraction into 0..1 before
 * passing it on; setProgress applies it at once, while animateStart animates to it from 0.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.video.R;

public class PropProgressView extends FrameLayout {

    private InnerProgressView mInnerProgress = null;

    public PropProgressView(Context context) {
        super(context);
        init();
    }

    public PropProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The inner view fills the container, so both artworks share the same bounds.
     */
    private void init() {
        setBackgroundResource(R.drawable.ic_gift_grade_empty);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mInnerProgress = new InnerProgressView(getContext());
        addView(mInnerProgress, layoutParams);
    }

    public void animateStart(float subpart, long duration) {
        if (mInnerProgress != null) {
            if (subpart < 0) {
                subpart = 0;
            } else if (subpart > 1) {
                subpart = 1;
            }
            mInnerProgress.animateStart(subpart, duration);
        }
    }

    public void setProgress(float progress) {
        if (mInnerProgress != null) {
            if (progress < 0) {
                progress = 0;
            } else if (progress > 1) {
                progress = 1;
            }
            mInnerProgress.setPrgress(progress);
        }
    }

    public static class InnerProgressView extends View {
        private Rect mFullRect = new Rect();
        private Paint pTouch;
        private Bitmap mFullBitmap;
        /**
         * The fraction of the height, counted from the bottom, that shows the full image.
         */
        private float mFriction;
        private ValueAnimator animator;

        public InnerProgressView(Context context) {
            super(context);
            init();
        }

        public InnerProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public InnerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            Context context = CApplication.getAppContext();
            mFullBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gift_grade_full);
            setWillNotDraw(false);
            // A hardware layer gives the view its own buffer, so the CLEAR paint erases only this
            // view's pixels and the empty background behind it shows through.
            setLayerType(LAYER_TYPE_HARDWARE, null);
            pTouch = new Paint();
            pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private void setPrgress(float friction) {
            this.mFriction = friction;
            postInvalidate();
        }

        private void animateStart(float friction, long duration) {
            // Each call builds a new animator that always starts from 0, whatever fraction is
            // currently drawn.
            animator = ValueAnimator.ofFloat(0f, friction);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                mFriction = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int width = getWidth();
            mFullRect.left = 0;
            mFullRect.top = 0;
            mFullRect.right = width;
            mFullRect.bottom = height;
            canvas.drawBitmap(mFullBitmap, null, mFullRect, null);
            // Clears from the top down to (1 − fraction) × height: with height 100 and fraction
            // 0.3, rows 0–70 are cleared and the bottom 30 keep the full image.
            canvas.drawRect(0, 0, width, (1 - mFriction) * height, pTouch);
        }
    }
}

/*
 * Draws a filled bar whose width follows the fraction in mProgress, so it looks like loading
 * progress without any real progress source. startLoading starts an endlessly repeating 16 ms
 * animator that only asks for redraws. Each onDraw both paints the bar and moves mProgress a
 * little closer to 0.95. finishLoading replaces that ticker with a 400 ms animator that carries
 * mProgress to 1 and hides the view when it ends, and isFinishing stops onDraw from advancing the
 * value on its own. A single animator is kept in mCurrentAnimator, which detaching pauses and
 * attaching resumes.
 */
package com.tencent.qqsports.widgets;

import android.animation.Animator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

public class FakeProgressBar extends View {
    private static final String TAG = "FakeProgressBar";
    /**
     * Share of the gap still left below PROGRESS_THERSHHOLD that each draw adds to the progress,
     * here 2%.
     */
    private static final float mStep = 0.02f;
    private static final float PROGRESS_THERSHHOLD = 0.95f;
    private Paint mPaint;
    private float mProgress = 0f;
    private ValueAnimator mCurrentAnimator;
    private boolean isFinishing = false;
    /**
     * Attached only to the finishing animator, so the bar is hidden when that animator reaches its
     * end.
     */
    private Animator.AnimatorListener mFinishAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    public FakeProgressBar(Context context) {
        super(context);
        init();
    }

    public FakeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FakeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(CApplication.getColorFromRes(R.color.widgets_std_blue1));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void startLoading() {
        // Listeners are removed before cancel because cancelling a ValueAnimator also fires
        // onAnimationEnd. On a finishing animator that would hide the view right after it is made
        // visible below.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.removeAllListeners();
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }
        setVisibility(VISIBLE);
        mProgress = 0f;
        isFinishing = false;
        // The animated value is ignored: the animator repeats forever and each 16 ms cycle posts
        // an invalidate, so onDraw runs about once per frame.
        mCurrentAnimator = TimeAnimator.ofInt(1);
        mCurrentAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCurrentAnimator.setRepeatMode(ValueAnimator.RESTART);
        mCurrentAnimator.setDuration(16);
        mCurrentAnimator.addUpdateListener(animation -> {
            Loger.d(TAG, "trigger....");
            postInvalidate();
        });
        mCurrentAnimator.start();
    }

    public void finishLoading(boolean immediate) {
        // Returns early when the bar is already hidden, so finishing an idle bar does nothing.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.removeAllListeners();
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }
        if (immediate) {
            setVisibility(GONE);
            return;
        }

        isFinishing = true;
        // Animates from wherever the fake progress stopped, e.g. from 0.6 to 1 over 400 ms.
        mCurrentAnimator = ValueAnimator.ofFloat(mProgress, 1f);
        mCurrentAnimator.setDuration(400);
        mCurrentAnimator.addListener(mFinishAnimatorListener);
        mCurrentAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        mCurrentAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentAnimator != null && mCurrentAnimator.isPaused()) {
            mCurrentAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = canvas.getHeight();
        int width = canvas.getWidth();
        final float right = width * mProgress;
        canvas.drawRect(0, 0, right, height, mPaint);

        if (!isFinishing) {
            // Each draw adds 2% of the gap left to 0.95. From 0 the bar reaches 0.019, then 0.019
            // + 0.931 * 0.02 ≈ 0.0376, and it slows as it nears the cap. Progress moves per draw,
            // so any extra invalidate also speeds it up.
            mProgress += Math.max(0, PROGRESS_THERSHHOLD - mProgress) * mStep;
            if (mProgress >= PROGRESS_THERSHHOLD) {
                mCurrentAnimator.cancel();
                mCurrentAnimator = null;
            }
        }
    }
}

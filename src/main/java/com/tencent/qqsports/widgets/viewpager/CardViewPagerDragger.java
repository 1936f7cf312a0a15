/*
 * Plays a fake drag on a CardViewPager: a chain of integer animations scrolls the pager left and
 * right with shrinking amplitude and ends back at its starting offset. fakeShake builds and starts
 * the chain. createAnimator turns each animated value into a scrollBy of the change since the last
 * value, which is kept in the shared lastProgress field. isAnimating reports a flag that the set's
 * listener turns on at start and off at end or cancel.
 */
package com.tencent.qqsports.widgets.viewpager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.logger.Loger;

/**
 * 拖拽ViewPager的辅助工具类
 */
class CardViewPagerDragger {

    private CardViewPager pager;
    private AnimatorSet animatorSet;
    /**
     * Last animated value applied, shared by all segments; scrollBy gets only the difference, so
     * the summed scroll follows the current animated value.
     */
    private int lastProgress;
    private boolean animating = false;

    CardViewPagerDragger(CardViewPager pager) {
        this.pager = pager;
    }

    void fakeShake(int range) {
        Loger.d("CardViewPagerDragger", "fakeShake, range = " + range);
        if (pager == null || pager.getAdapter() == null) {
            return;
        }

        // A shake already in progress is neither restarted nor stacked.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }

        RecyclerView.Adapter adapter = pager.getAdapter();
        int currPos = pager.getCurrentItem();
        // Runs only when the current item comes after the first and lies within the adapter's item
        // count.
        if (currPos >= adapter.getItemCount() || currPos <= 0) {
            return;
        }

        pager.scrollBy(0, 0);

        // damped back-and-forth scroll that settles at the starting offset
        animatorSet = new AnimatorSet();
        // Each segment starts where the previous one ended; with range 100 the offsets go 0, -140,
        // 100, -80, 60, 0 over 1104 ms in total.
        animatorSet.playSequentially(
                createAnimator(0, (int) (-range * 1.4f), 336),
                createAnimator((int) (-range * 1.4f), (int) (range * 1.0f), 240),
                createAnimator((int) (range * 1.0f), (int) (-range * 0.8f), 192),
                createAnimator((int) (-range * 0.8f), (int) (range * 0.6f), 144),
                createAnimator((int) (range * 0.6f), 0, 192)
        );

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    private Animator createAnimator(int start, int end, long duration) {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Turns the absolute animated value into a step, e.g. values 0 then -30 give a
                // scroll of -30.
                int delta = progress - lastProgress;
                Loger.d("CardViewPagerDragger", "animator" + valueAnimator + ", progress = " + progress + ", offset = " + delta);
                pager.scrollBy(delta, 0);
                lastProgress = progress;
            }
        });

        return valueAnimator;
    }

    public boolean isAnimating() {
        return animating;
    }
}

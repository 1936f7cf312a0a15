/*
 * Ready-made animations, each constant building a fresh BaseViewAnimator whose prepare fills the
 * shared set from the target's current geometry. A caller picks a constant, calls getAnimator,
 * sets a target and options, then calls animate.
 */
package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The ready-made view animations.
 */
public enum Techniques {
    /** Comes in from the left edge and bounces to its place. */
    BounceInLeft {
        @Override
        public BaseViewAnimator getAnimator() {
            return new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    // Translation is relative to the view's layout position, so this moves it
                    // fully past the left edge; for width 200 and left 50, from is -250.
                    float from = -(target.getWidth() + target.getLeft());
                    // The four values are spaced evenly over the duration, so translation runs
                    // -250 to 30 to -10 to 0, overshooting, while alpha is already 1 after the
                    // first third.
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "translationX", from, 30, -10, 0),
                            ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1));
                }
            };
        }
    },
    /** Fades to transparent. */
    FadeOut {
        @Override
        public BaseViewAnimator getAnimator() {
            return new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    // The animator leaves the view at alpha 0 when it ends.
                    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0));
                }
            };
        }
    };

    public abstract BaseViewAnimator getAnimator();
}

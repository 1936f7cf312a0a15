/*
 * Builds and runs a view animation from property animators that play together in one shared
 * AnimatorSet. Subclasses add their animators in prepare, which animate calls with the target. The
 * duration is stored and only copied to the set inside animate. The interpolator, start delay and
 * listeners go straight onto the set when they are set. Every setter returns this, so calls chain
 * before animate.
 */
package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * An animation of a view made of property animators played together; subclasses add them to
 * getAnimatorAgent() in prepare.
 */
public abstract class BaseViewAnimator {
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private View mTarget;
    /**
     * Defaults to 1000 ms; it reaches the set only when animate runs, so it must be set before
     * animate.
     */
    private long mDuration = 1000;

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    public BaseViewAnimator setTarget(View target) {
        mTarget = target;
        return this;
    }

    public BaseViewAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        // A null interpolator is ignored and the set keeps whatever interpolator it had.
        if (interpolator != null) {
            mAnimatorSet.setInterpolator(interpolator);
        }
        return this;
    }

    public BaseViewAnimator setStartDelay(long delay) {
        mAnimatorSet.setStartDelay(delay);
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
        return this;
    }

    /**
     * Puts the target back to plain (opaque, unscaled, unmoved) and starts.
     */
    public void animate() {
        // Without a target, prepare is skipped and the set starts with only the animators it
        // already holds.
        if (mTarget != null) {
            // Resetting first means the animation starts from a neutral state, whatever a previous
            // animation left on the view.
            mTarget.setAlpha(1);
            mTarget.setScaleX(1);
            mTarget.setScaleY(1);
            mTarget.setTranslationX(0);
            mTarget.setTranslationY(0);
            mTarget.setRotation(0);
            prepare(mTarget);
        }
        // The set's duration applies to each child animator, overriding their own.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }
}

// Stand-in for com.nineoldandroids.animation.ValueAnimator (shrunk names, as ComboGiftAnimater
// calls it): a(evaluator, values) animates between objects, c(ms) sets the duration,
// a(listener) adds an update or end listener, l() is the animated value, m() the animated
// fraction, a() starts it. It runs on android.animation.ValueAnimator.
package com.nineoldandroids.animation;

public class ValueAnimator extends Animator {
    private final android.animation.ValueAnimator mAnimator;

    private ValueAnimator(android.animation.ValueAnimator animator) {
        mAnimator = animator;
    }

    public static ValueAnimator a(final TypeEvaluator evaluator, Object... values) {
        return new ValueAnimator(android.animation.ValueAnimator.ofObject(
                (fraction, start, end) -> evaluator.evaluate(fraction, start, end), values));
    }

    public ValueAnimator c(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void a(final AnimatorUpdateListener listener) {
        mAnimator.addUpdateListener(animation -> listener.a(ValueAnimator.this));
    }

    public void a(AnimatorListener listener) {
        addListener(listener);
    }

    public Object l() {
        return mAnimator.getAnimatedValue();
    }

    public float m() {
        return mAnimator.getAnimatedFraction();
    }

    public void a() {
        mAnimator.start();
    }

    @Override
    android.animation.Animator platform() {
        return mAnimator;
    }

    /**
     * Told each new frame: a(animator).
     */
    public interface AnimatorUpdateListener {
        void a(ValueAnimator animation);
    }
}

// Stand-in for com.nineoldandroids.animation.ObjectAnimator (shrunk names): a(target, property,
// values) animates a float property of the target.
package com.nineoldandroids.animation;

public class ObjectAnimator extends Animator {
    private final android.animation.ObjectAnimator mAnimator;

    private ObjectAnimator(android.animation.ObjectAnimator animator) {
        mAnimator = animator;
    }

    public static ObjectAnimator a(Object target, String propertyName, float... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    @Override
    android.animation.Animator platform() {
        return mAnimator;
    }
}

// Stand-in for com.nineoldandroids.animation.AnimatorSet (shrunk names): a(animators) plays them
// together.
package com.nineoldandroids.animation;

public class AnimatorSet extends Animator {
    private final android.animation.AnimatorSet mSet = new android.animation.AnimatorSet();

    public void a(Animator... animators) {
        android.animation.Animator[] items = new android.animation.Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].platform();
        }
        mSet.playTogether(items);
    }

    @Override
    android.animation.Animator platform() {
        return mSet;
    }
}

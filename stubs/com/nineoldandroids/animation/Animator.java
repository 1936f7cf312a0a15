// Stand-in for the animation library com.nineoldandroids (the shrunk copy whose members are named
// a, b, c...), as YoYo and ComboGiftAnimater call it; it runs on android.animation.
package com.nineoldandroids.animation;

import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class Animator {
    final List<AnimatorListener> listeners = new ArrayList<>();

    abstract android.animation.Animator platform();

    public void addListener(final AnimatorListener listener) {
        listeners.add(listener);
        platform().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.a(Animator.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.b(Animator.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.c(Animator.this);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.d(Animator.this);
            }
        });
    }

    public Animator setDuration(long duration) {
        platform().setDuration(duration);
        return this;
    }

    public void setStartDelay(long delay) {
        platform().setStartDelay(delay);
    }

    public void setInterpolator(android.animation.TimeInterpolator interpolator) {
        platform().setInterpolator(interpolator);
    }

    public void start() {
        platform().start();
    }

    /**
     * Listener: a on start, b on end, c on cancel, d on repeat.
     */
    public interface AnimatorListener {
        void a(Animator animation);

        void b(Animator animation);

        void c(Animator animation);

        void d(Animator animation);
    }
}

/*
 * Base class for sprite animators timed against the wall clock. start records the start time;
 * workAnimation, called once per frame, turns time elapsed after the delay into a 0 to 1 fraction,
 * passes it through the interpolator, lets the subclass's run apply it to the sprite and marks the
 * sprite invalid. It fires the listener's start and end callbacks once on each change of
 * mRunState.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public abstract class Animator {
    public final static String TAG = "lightsurface:Animator";

    public interface AnimatorListener {
        void onAnimatorEnd(Sprite sprite, Animator animator);

        void onAnimatorStart(Sprite sprite, Animator animator);
    }

    protected long currentExpire;
    protected long mStartUpTime;
    public long delayTime = 0;
    public long duration;
    public Interpolator interpolator;

    public Animator(long duration, long delayTime, Interpolator interpolator) {
        this.delayTime = delayTime;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public AnimatorListener animatorListener = null;


    public static final int STATE_RUN = 0;
    public static final int STATE_NOT_RUN = 1;
    protected int mRunState = STATE_NOT_RUN;

    public void workAnimation(Sprite sprite, long currentTime) {
        // Elapsed time comes from System.currentTimeMillis against start(), not from the
        // currentTime argument; if start was never called, mStartUpTime is 0 and the animation
        // counts as already finished.
        currentExpire = System.currentTimeMillis() - mStartUpTime;//当前动画已经过去
        long mTotalExpire = delayTime + duration;
        if (currentExpire < delayTime) {
            return;
        }
        // Past delay plus duration, run is not called again, so the sprite keeps the value from
        // the last frame inside the window, which can fall short of the final value.
        if (currentExpire >= mTotalExpire) {
            if (mRunState != STATE_NOT_RUN) {
                mRunState = STATE_NOT_RUN;
                if (animatorListener != null) {
                    animatorListener.onAnimatorEnd(sprite, this);
                }
            }
            return;
        } else {
            if (mRunState != STATE_RUN) {
                mRunState = STATE_RUN;
                if (animatorListener != null) {
                    animatorListener.onAnimatorStart(sprite, this);
                }
            }
        }
        float real = 1f;
        // With delay 100 and duration 400, 300 ms after start gives (300 - 100) / 400 = 0.5 before
        // interpolation.
        if (duration > 0) {
            real = (float) (currentExpire - delayTime) / (float) duration;//0-1
        }
        if (real > 1) {
            real = 1;
        }
        if (real < 0) {
            real = 0;
        }
        real = interpolator.getInterpolation(real);

        run(sprite, real);
        sprite.isInvalidate = true;
    }


    public void start() {//开始动画
        mStartUpTime = System.currentTimeMillis();

    }

    protected abstract void run(Sprite sprite, float interpolatedTime);


}

/*
 * Maps animation progress to an ease-out then ease-in curve that is fast at the ends and slows to
 * a stop at the midpoint; mFactor sets the power of each half.
 */
package com.tencent.qqsports.widgets.anim;

import android.view.animation.Interpolator;

/**
 * Description: 减速和加速相结合
 */
public class DecelerateAccelerateInterpolator implements Interpolator {

    private float mFactor = 1f;

    public DecelerateAccelerateInterpolator() {
    }

    /**
     * @param factor 变化系数, 默认1
     */
    public DecelerateAccelerateInterpolator(float factor) {
        mFactor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // Both halves give 0.5 at input 0.5; with factor 1, input 0.25 gives (1 - 0.5^2) / 2 =
        // 0.375.
        if (input < 0.5) {
            // （减速) (1 - (1 - 2x)^2n) / 2
            return (float) (1.0f - Math.pow(1.0f - input * 2.0f, 2.0f * mFactor)) / 2.0f;
        } else {
            // （加速) ((2x - 1) ^ 2n / 2) + 0.5
            return (float) Math.pow((input - 0.5) * 2.0f, 2.0f * mFactor) / 2.0f + 0.5f;
        }
    }

}

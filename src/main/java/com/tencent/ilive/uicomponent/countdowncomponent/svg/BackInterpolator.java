package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.view.animation.Interpolator;

/** Runs an animation backwards: a drawn path is taken back to nothing as time goes 0 to 1. */
public class BackInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - input;
    }
}

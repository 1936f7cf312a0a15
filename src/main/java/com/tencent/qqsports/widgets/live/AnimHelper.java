/*
 * Builds looping scale animators for live markers: a pulse that grows while fading out, and a
 * shrink-and-return breathing effect. Each method returns an unstarted ObjectAnimator bound to the
 * given view. Because every animator repeats indefinitely, the caller must start it and later
 * cancel or end it.
 */
package com.tencent.qqsports.widgets.live;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimHelper {
    public static final float SCALE_TARGET2 = 1.25f;

    private static final float SCALE_TARGET = 1.16f;
    private static final long SCALE_DURATION = 800;
    private static final long SCALE_IMG_DURATION = 1000;
    private static final float SCALE_ORIGIN = 1.0f;
    private static final float SCALE_IMG_TARGET = 0.8f;

    public static ObjectAnimator generateLiveAnim(View view) {
        return generateLiveAnim(view, SCALE_TARGET);
    }

    /**
     * Scales both axes from 1.0 to targetScale while alpha drops from 1 to 0 over 800 ms, so each
     * pass ends invisible and the next one restarts at full size and opacity.
     */
    public static ObjectAnimator generateLiveAnim(View view, float targetScale) {
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", SCALE_ORIGIN, targetScale);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", SCALE_ORIGIN, targetScale);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("alpha", SCALE_ORIGIN, 0);
        ObjectAnimator zoomAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2, pvh3);
        // -1 is ValueAnimator.INFINITE; with the default restart mode, each repeat jumps back to
        // the start values.
        zoomAnim.setRepeatCount(-1);
        zoomAnim.setDuration(SCALE_DURATION);
        return zoomAnim;
    }

    public static ObjectAnimator generateLiveImgAnim(View view) {
        // The three keyframes 1.0, 0.8 and 1.0 make each 1000 ms cycle shrink and come back, so
        // the loop repeats without a visible jump.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", SCALE_ORIGIN, SCALE_IMG_TARGET, SCALE_ORIGIN);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", SCALE_ORIGIN, SCALE_IMG_TARGET, SCALE_ORIGIN);
        ObjectAnimator zoomAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2);
        zoomAnim.setRepeatCount(-1);
        zoomAnim.setDuration(SCALE_IMG_DURATION);
        return zoomAnim;
    }
}

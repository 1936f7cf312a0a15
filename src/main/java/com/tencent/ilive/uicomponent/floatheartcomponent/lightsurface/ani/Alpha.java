/*
 * Animates a sprite's alpha linearly, in interpolated time, from a start value to an end value,
 * stored as start plus delta.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public class Alpha extends Animator {

    private int fromAlpha;
    private int dAlpha;

    public Alpha(int fromAlpha, int toAlpha, long duration, long delayTime, Interpolator interpolator) {
        super(duration, delayTime, interpolator);
        this.fromAlpha = fromAlpha;
        this.dAlpha = toAlpha - fromAlpha;
    }
    public Alpha(int fromAlpha, int toAlpha, long duration, long delayTime, Interpolator interpolator,int repeat) {
        super(duration, delayTime, interpolator);
        this.fromAlpha = fromAlpha;
        this.dAlpha = toAlpha - fromAlpha;
    }

    @Override
    public void run(Sprite sprite, float interpolatedTime) {
        // From 255 to 0 at 0.5 gives 255 + (int)(-127.5) = 128.
        sprite.alpha = fromAlpha + (int) (dAlpha * interpolatedTime);//0-255
        // Small results snap to fully transparent: the same fade at 0.91 gives 23, which becomes
        // 0, while 0.9 gives 26 and stays.
        sprite.alpha = sprite.alpha < 25 ? 0 : sprite.alpha;

    }
}

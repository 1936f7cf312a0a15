/*
 * Live variant of the prop message transition: rows slide in from the left in 330 ms with a mild
 * overshoot, and leave by fading out in 150 ms with no vertical move. Both overrides run from the
 * parent constructor. The constants they read are compile-time constants, so they already hold
 * their values at that point.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;

import com.tencent.qqsports.common.util.SystemUtil;

/**
 * 礼物消息入场和出场的item动画
 */
public class PropMsgAnimatorForLive extends PropMsgAnimator {
    private static final long ANIMATION_DURATION_SLIDE_IN = 330;
    private static final long ANIMATION_DURATION_DISAPPEAR = 150;
    // 控制回弹效果大小
    private static final float OVERSHOOT_TENSION = 0.6f;

    public PropMsgAnimatorForLive(LayoutTransition.TransitionListener listener) {
        super(listener);
    }

    protected Animator getAppearAnimator() {
        if (appearAnimator == null) {
            appearAnimator = ObjectAnimator.ofFloat(null, "translationX", -SystemUtil.getScreenWidthIntPx(), 0);
            // Tension 0.6 is well below the interpolator's default of 2, so the row passes its
            // resting place only slightly before settling back.
            appearAnimator.setInterpolator(new OvershootInterpolator(OVERSHOOT_TENSION));
            setDuration(APPEARING, ANIMATION_DURATION_SLIDE_IN);
        }
        return appearAnimator;
    }

    protected Animator getDisAppearAnimator() {
        if (disappearAnimator == null) {
            disappearAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
            disappearAnimator.setDuration(ANIMATION_DURATION_DISAPPEAR);
            setDuration(DISAPPEARING, ANIMATION_DURATION_DISAPPEAR);
        }
        return disappearAnimator;
    }
}

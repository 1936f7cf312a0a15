/*
 * Builds the layout transition for prop message rows: a newly added child slides in from the left
 * edge over 600 ms with deceleration, and a removed child fades out while rising 100 px over 320
 * ms. The constructor installs both animators and the listener. The getters create each animator
 * once and cache it in the protected fields, which subclasses fill by overriding the getters.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.tencent.qqsports.common.util.SystemUtil;

/**
 * 礼物消息入场和出场的item动画
 */
public class PropMsgAnimator extends LayoutTransition {
    protected Animator appearAnimator;
    protected Animator disappearAnimator;

    public PropMsgAnimator(TransitionListener listener) {
        setAnimator(APPEARING, getAppearAnimator());
        setAnimator(DISAPPEARING, getDisAppearAnimator());
        addTransitionListener(listener);
    }

    protected Animator getAppearAnimator() {
        if (appearAnimator == null) {
            // Target is null because the transition sets each animating child as the target
            // itself. Starting at minus the screen width puts the row fully off-screen to the left
            // before it slides to 0.
            appearAnimator = ObjectAnimator.ofFloat(null, "translationX", -SystemUtil.getScreenWidthIntPx(), 0);
            appearAnimator.setInterpolator(new DecelerateInterpolator());
            setDuration(APPEARING, 600);
        }
        return appearAnimator;
    }

    protected Animator getDisAppearAnimator() {
        if (disappearAnimator == null) {
            disappearAnimator = new AnimatorSet();
            ((AnimatorSet) disappearAnimator).playTogether(
                    ObjectAnimator.ofFloat(null, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(null, "translationY", 0f, -100f));
            // The duration is set both on the set and on the transition, so the children's removal
            // timing matches the animation's length.
            disappearAnimator.setDuration(320);
            setDuration(DISAPPEARING, 320);
        }
        return disappearAnimator;
    }
}

/*
 * Lottie view contract; LiveLottieView adds an implementation that is also a View to its layout
 * and forwards playback calls such as setAnimation and playAnimation to it.
 */
package com.tencent.falco.base.libapi.lottie;

import android.animation.Animator;

/** A lottie view as the SDK drives it. */
public interface LottieAnimationViewInterface {
    void setAnimation(String assetName);

    void playAnimation();

    void cancelAnimation();

    void clearAnimation();

    boolean isAnimating();

    boolean isShown();

    void setRepeatCount(int count);

    void setRepeatMode(int mode);

    void setVisibility(int visibility);

    void addAnimatorListener(Animator.AnimatorListener listener);
}

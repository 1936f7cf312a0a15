/*
 * Lottie service contract: makes lottie views for a context, including a luxury-gift view, and
 * hands out a composition.
 */
package com.tencent.falco.base.libapi.lottie;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface LottieServiceInterface extends ServiceBaseInterface {
    LottieAnimationViewInterface getLottieView(Context context);

    LottieCompositionInterface getLottieComposition();

    LottieViewInterface getLuxuryGiftLottieView(Context context);
}

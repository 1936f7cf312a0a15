/*
 * Implements the Lottie service interface as a stateless factory: the lifecycle hooks and
 * clearEventOutput do nothing, each getLottieView or getLottieComposition call builds a fresh
 * object, and no luxury-gift view is supplied.
 */
package com.tencent.ilive.lottieservice;

import android.content.Context;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.falco.base.libapi.lottie.LottieViewInterface;
import com.tencent.ilive.lottie.LottieAnimationView;
import com.tencent.ilive.lottie.LottieComposition;

public class LottieServiceImpl implements LottieServiceInterface {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public LottieAnimationViewInterface getLottieView(Context context) {
        return new LottieAnimationView(context);
    }

    @Override
    public LottieCompositionInterface getLottieComposition() {
        return new LottieComposition();
    }

    @Override
    public LottieViewInterface getLuxuryGiftLottieView(Context context) {
        // This always returns null, so callers must handle the absence of a luxury-gift view.
        return null;
    }

    @Override
    public void clearEventOutput() {

    }
}

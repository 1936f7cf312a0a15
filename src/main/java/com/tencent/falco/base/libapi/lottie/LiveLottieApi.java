/*
 * Namespace for lottie callbacks, here the notice that a composition has loaded.
 */
package com.tencent.falco.base.libapi.lottie;

public interface LiveLottieApi {
    interface OnCompositionLoadedListener {
        void onCompositionLoaded(LottieCompositionInterface composition);
    }
}

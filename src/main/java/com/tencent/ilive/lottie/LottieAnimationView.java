package com.tencent.ilive.lottie;

import android.content.Context;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;

/**
 * The lottie view the SDK hands out: the served lottie view behind the SDK's view interface.
 */
public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView implements LottieAnimationViewInterface {
    public LottieAnimationView(Context context) {
        super(context);
    }
}

package com.tencent.ilive.lottie;

import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;

/**
 * A lottie composition as the SDK hands it out: the served lottie composition.
 */
public class LottieComposition extends com.airbnb.lottie.LottieComposition implements LottieCompositionInterface {
}

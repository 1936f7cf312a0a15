/*
 * Adds no methods to LottieAnimationViewInterface; the service returns its luxury-gift view as
 * this type.
 */
package com.tencent.falco.base.libapi.lottie;

public interface LottieViewInterface extends LottieAnimationViewInterface {
}

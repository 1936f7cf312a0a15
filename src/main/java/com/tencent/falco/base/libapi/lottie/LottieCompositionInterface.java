/*
 * Marker type for a loaded lottie composition; it declares no methods.
 */
package com.tencent.falco.base.libapi.lottie;

public interface LottieCompositionInterface {
}

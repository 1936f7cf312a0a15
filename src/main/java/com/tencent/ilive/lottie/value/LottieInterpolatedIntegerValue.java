/*
 * Supplies the per-frame interpolation step for integer values: both constructors pass start, end
 * and an optional Interpolator to the base class, and interpolateValue hands start, end and eased
 * progress to MiscUtils.lerp.
 */
package com.tencent.ilive.lottie.value;

import android.view.animation.Interpolator;

import com.tencent.ilive.lottie.utils.MiscUtils;

public class LottieInterpolatedIntegerValue extends LottieInterpolatedValue<Integer> {
  public LottieInterpolatedIntegerValue(Integer startValue, Integer endValue) {
    super(startValue, endValue);
  }

  public LottieInterpolatedIntegerValue(
      Integer startValue, Integer endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override Integer interpolateValue(Integer startValue, Integer endValue, float interpolatedProgress) {
    return MiscUtils.lerp(startValue, endValue, interpolatedProgress);
  }
}

/*
 * Supplies the per-frame interpolation step for float values: both constructors hand start, end
 * and an optional Interpolator to the base class, and interpolateValue passes the eased progress
 * to MiscUtils.lerp.
 */
package com.tencent.ilive.lottie.value;

import android.view.animation.Interpolator;

import com.tencent.ilive.lottie.utils.MiscUtils;

public class LottieInterpolatedFloatValue extends LottieInterpolatedValue<Float> {
  public LottieInterpolatedFloatValue(Float startValue, Float endValue) {
    super(startValue, endValue);
  }

  public LottieInterpolatedFloatValue(Float startValue, Float endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override Float interpolateValue(Float startValue, Float endValue, float interpolatedProgress) {
    return MiscUtils.lerp(startValue, endValue, interpolatedProgress);
  }
}

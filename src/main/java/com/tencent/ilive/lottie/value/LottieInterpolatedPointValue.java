/*
 * Interpolates PointF values one axis at a time: x and y are each sent with the same eased
 * progress to MiscUtils.lerp and written into one reused point.
 */
package com.tencent.ilive.lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.tencent.ilive.lottie.utils.MiscUtils;

public class LottieInterpolatedPointValue extends LottieInterpolatedValue<PointF> {
  /**
   * Each interpolateValue call overwrites this object and returns the same instance, so a caller
   * that keeps an earlier result must copy it first.
   */
  private final PointF point = new PointF();

  public LottieInterpolatedPointValue(PointF startValue, PointF endValue) {
    super(startValue, endValue);
  }

  public LottieInterpolatedPointValue(PointF startValue, PointF endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  @Override PointF interpolateValue(PointF startValue, PointF endValue, float interpolatedProgress) {
    point.set(MiscUtils.lerp(startValue.x, endValue.x, interpolatedProgress),
        MiscUtils.lerp(startValue.y, endValue.y, interpolatedProgress));
    return point;
  }
}

package com.tencent.ilive.lottie.value;

import com.tencent.ilive.lottie.utils.MiscUtils;

/**
 * A LottieValueCallback that will take the keyframe's value and add to it.
 */
public class LottieRelativeFloatValueCallback extends LottieValueCallback<Float> {
  /**
   * With this constructor, value stays null until setValue is called or getOffset is overridden.
   */
  public LottieRelativeFloatValueCallback() {
  }

  public LottieRelativeFloatValueCallback(Float value) {
    super(value);
  }

  /**
   * Adds the offset after interpolating the keyframe, so the animation keeps its shape and is only
   * shifted. A null from an overridden getOffset fails on unboxing.
   */
  @Override public Float getValue(LottieFrameInfo<Float> frameInfo) {
    return MiscUtils.lerp(frameInfo.getStartValue(), frameInfo.getEndValue(),
        frameInfo.getInterpolatedKeyframeProgress())
        + getOffset(frameInfo);
  }

  /**
   * Override this to add a static offset to the current animation value.
   * frameInfo will be the current frame information is the start of the value differs from
   * the end value, this frame info will represent a frame between the start and end values.
   * unlike getValue, value will return startValue and endValue without scaling or offset
   * for reference.
   */
  public Float getOffset(LottieFrameInfo<Float> frameInfo) {
    // Without a static value or an override there is nothing to add, so this fails loudly.
    if (value == null) {
      throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or " +
          "override getValue.");
    }
    return value;
  }
}

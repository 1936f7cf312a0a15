package com.tencent.ilive.lottie.value;

import com.tencent.ilive.lottie.utils.MiscUtils;

/**
 * A LottieValueCallback that will take the keyframe's value and add to it.
 */
public class LottieRelativeIntegerValueCallback extends LottieValueCallback<Integer> {
  /**
   * The class has only the implicit no-arg constructor, so the offset comes from setValue or an
   * override of getOffset. A null offset throws NullPointerException on unboxing.
   */
  @Override public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
    return MiscUtils.lerp(frameInfo.getStartValue(), frameInfo.getEndValue(),
        frameInfo.getInterpolatedKeyframeProgress()) + getOffset(frameInfo);
  }

  /**
   * Override this to add a static offset to the current animation integer value.
   * frameInfo will be the current frame information is the start of the value differs from
   * the end value, this frame info will represent a frame between the start and end values.
   * unlike getValue, value will return startValue and endValue without scaling or offset
   * for reference.
   */
  public Integer getOffset(LottieFrameInfo<Integer> frameInfo) {
    // Reached when no value was set and getOffset was not overridden.
    if (value == null) {
      throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or " +
          "override getValue.");
    }
    return value;
  }
}

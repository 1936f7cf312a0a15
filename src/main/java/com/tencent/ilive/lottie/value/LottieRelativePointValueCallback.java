package com.tencent.ilive.lottie.value;

import android.graphics.PointF;

import com.tencent.ilive.lottie.utils.MiscUtils;

/**
 * A LottieValueCallback that will take the keyframe's value and add to it.
 */
public class LottieRelativePointValueCallback extends LottieValueCallback<PointF> {
  /**
   * Reused for every frame, so a returned point is overwritten on the next call.
   */
  private final PointF point = new PointF();

  public LottieRelativePointValueCallback() {
  }

  public LottieRelativePointValueCallback(PointF value) {
    super(value);
  }

  /**
   * getValue is final, so subclasses customise the result through getOffset only.
   */
  @Override public final PointF getValue(LottieFrameInfo<PointF> frameInfo) {
    point.set(MiscUtils.lerp(frameInfo.getStartValue().x, frameInfo.getEndValue().x,
              frameInfo.getInterpolatedKeyframeProgress()),
          MiscUtils.lerp(frameInfo.getStartValue().y, frameInfo.getEndValue().y,
              frameInfo.getInterpolatedKeyframeProgress()));
    // The offset is applied after the lerp. For example, an interpolated (10, 20) with offset (5,
    // -5) gives (15, 15).
    PointF offset = getOffset(frameInfo);
    point.offset(offset.x, offset.y);
    return point;

  }

  /**
   * Override this to add a static offset to the current animation value.
   * frameInfo will be the current frame information is the start of the value differs from
   * the end value, this frame info will represent a frame between the start and end values.
   * unlike getValue, value will return startValue and endValue without scaling or offset
   * for reference.
   */
  public PointF getOffset(LottieFrameInfo<PointF> frameInfo) {
    // Fails when no point was given to the constructor or setValue and getOffset was not
    // overridden.
    if (value == null) {
      throw new IllegalArgumentException("You must provide a static value in the constructor ," +
          " call setValue, or override getValue.");
    }
    return value;
  }
}

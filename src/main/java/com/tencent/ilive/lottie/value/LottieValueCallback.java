package com.tencent.ilive.lottie.value;

import com.tencent.ilive.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Set a callback to override values specific to a keypath during an animation.
 *
 * @param <T> The value that the keypath element will be resolved as.
 * @see LottieInterpolatedValue
 * @see LottieRelativeFloatValueCallback
 * @see LottieRelativeIntegerValueCallback
 * @see LottieRelativePointValueCallback
 */
public class LottieValueCallback<T> {
  /**
   * A single frame info is refilled on every call, so getValue must not keep it after returning.
   */
  final private LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();

  /**
   * Null means no static value; the default getValue then returns null, which per the getValue
   * contract keeps the original value.
   */
  protected T value = null;
  /**
   * Stays null until setAnimation is called; setValue only notifies when it is attached.
   */
  BaseKeyframeAnimation<?, ?> animation;

  public LottieValueCallback() {
  }

  public LottieValueCallback(T value) {
    this.value = value;
  }

  /**
   * Override this to return the value at the current animation position.
   *
   * This will be called on every frame so no code should be run here.
   *
   * @param frameInfo Additional information about the frame that we are currently trying
   *                  to get a value for. You should use the {@link LottieFrameInfo#getInterpolatedKeyframeProgress()}
   *                  methods to build your value.
   *                  See {@link LottieInterpolatedValue} for an example.
   *
   * @return The new value or null if the original value should be used.
   */
  public T getValue(LottieFrameInfo<T> frameInfo) {
    return value;
  }

  /**
   * Avoid this if you can and instead return values in the {@link #getValue(LottieFrameInfo)} method.
   * @see #getValue(LottieFrameInfo)
   */
  public final void setValue(T value) {
    this.value = value;
    // Since this is called manually, notify listeners so they invalidate.
    if (this.animation != null) {
      this.animation.notifyListeners();
    }
  }

  public final T getValueInternal(float startFrame, float endFrame, T startValue, T endValue,
      float linearKeyframeProgress, float interpolatedKeyframeProgress,
      float overallProgress) {
    // set fills the shared frame info and hands it straight to getValue, so no object is allocated
    // per frame.
    return getValue(frameInfo.set(startFrame, endFrame, startValue, endValue,
          linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
  }

  /**
   * Attaching the animation lets setValue trigger notifyListeners so the change is redrawn.
   */
  public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
    this.animation = animation;
  }
}

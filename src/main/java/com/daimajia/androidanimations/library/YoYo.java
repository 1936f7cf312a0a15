package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class YoYo {

  private BaseViewAnimator animator;
  private long duration;
  private long delay;
  private Interpolator interpolator;
  private View target;
  private List<Animator.AnimatorListener> callbacks;
  /**
   * Copies every setting from the composer. The only caller is AnimationComposer.playOn(View), after
   * the target has been set.
   */
  private YoYo(AnimationComposer animationComposer) {
    this.animator = animationComposer.animator;
    this.duration = animationComposer.duration;
    this.delay = animationComposer.delay;
    this.interpolator = animationComposer.interpolator;
    this.callbacks = animationComposer.callbacks;
    this.target = animationComposer.target;
  }

  public static AnimationComposer with(Techniques technique) {
    return new AnimationComposer(technique);
  }

  public static AnimationComposer with(BaseViewAnimator animator) {
    return new AnimationComposer(animator);
  }

  /**
   * Applies target, duration, interpolator, start delay and listeners, then starts the animation.
   * It runs once per YoYo, because each playOn(View) call builds a new YoYo.
   */
  private BaseViewAnimator play() {
    animator.setTarget(target);
    animator.setDuration(duration)
        .setInterpolator(interpolator)
        .setStartDelay(delay);


    if (callbacks.size() > 0) {
      for (Animator.AnimatorListener i : callbacks) {
        animator.addAnimatorListener(i);
      }
    }

    animator.animate();

    return animator;
  }

  public static final class AnimationComposer {

    private BaseViewAnimator animator;
    /**
     * Defaults: duration 1000 and start delay 0.
     */
    private long duration = 1000;
    private long delay = 0;
    private Interpolator interpolator;
    private View target;
    private List<Animator.AnimatorListener> callbacks = new ArrayList<>();

    private AnimationComposer(BaseViewAnimator animator) {
      this.animator = animator;
    }

    private AnimationComposer(Techniques technique) {
      this.animator = technique.getAnimator();
    }

    /**
     * How long the animation should last.
     *
     * @param duration the duration, 1000 by default
     * @return AnimationComposer
     */
    public AnimationComposer duration(long duration) {
      this.duration = duration;
      return this;
    }

    /**
     * Only the listener's onAnimationEnd(...) callback forwards to the AnimatorCallback. The other three do
     * nothing.
     */
    public AnimationComposer onEnd(final AnimatorCallback callback) {
      this.callbacks.add(new YoYo.EmptyAnimatorListener(){
        @Override
        public void onAnimationEnd(Animator animation) {
          callback.call(animation);
        }
      });
      return this;
    }

    /**
     * @param target the view to be animated.
     * @return YoYoString
     */
    public YoYoString playOn(View target) {
      this.target = target;
      // The animation starts right here, so every setting must be made before calling playOn(View).
      return new YoYoString(new YoYo(this).play(),this.target);
    }
  }


  public static final class YoYoString {
    private BaseViewAnimator animator;
    private View target;

    private YoYoString(BaseViewAnimator animator, View target) {
      this.target = target;
      this.animator = animator;
    }

  }

  public interface AnimatorCallback {
    void call(Animator animator);
  }



  /**
   * A listener that does nothing. Subclasses override only the callbacks they need.
   */
  static class EmptyAnimatorListener implements Animator.AnimatorListener {
    private EmptyAnimatorListener() {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
  }

}

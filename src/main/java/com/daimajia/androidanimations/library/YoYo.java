package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class YoYo {

  private BaseViewAnimator a;
  private long b;
  private long c;
  private Interpolator d;
  private View f;
  private List<Animator.AnimatorListener> e;
  /**
   * Copies every setting from the composer. The only caller is AnimationComposer.a(View), after
   * the target has been set.
   */
  private YoYo(AnimationComposer animationComposer) {
    this.a = animationComposer.b;
    this.b = animationComposer.c;
    this.c = animationComposer.d;
    this.d = animationComposer.e;
    this.e = animationComposer.a;
    this.f = animationComposer.f;
  }

  public static AnimationComposer a(Techniques technique) {
    return new AnimationComposer(technique);
  }

  public static AnimationComposer a(BaseViewAnimator animator) {
    return new AnimationComposer(animator);
  }

  /**
   * Applies target, duration, interpolator, start delay and listeners, then starts the animation.
   * It runs once per YoYo, because each a(View) call builds a new YoYo.
   */
  private BaseViewAnimator a() {
    a.setTarget(f);
    a.setDuration(b)
        .setInterpolator(d)
        .setStartDelay(c);


    if (e.size() > 0) {
      for (Animator.AnimatorListener i : e) {
        a.addAnimatorListener(i);
      }
    }

    a.animate();

    return a;
  }

  public static final class AnimationComposer {

    private BaseViewAnimator b;
    /**
     * Defaults: duration 1000 and start delay 0.
     */
    private long c = 1000;
    private long d = 0;
    private Interpolator e;
    private View f;
    private List<Animator.AnimatorListener> a = new ArrayList<>();

    private AnimationComposer(BaseViewAnimator animator) {
      this.b = animator;
    }

    private AnimationComposer(Techniques technique) {
      this.b = technique.getAnimator();
    }

    /**
     * How long the animation should last.
     *
     * @param duration the duration, 1000 by default
     * @return AnimationComposer
     */
    public AnimationComposer a(long duration) {
      this.c = duration;
      return this;
    }

    /**
     * Only the listener's onAnimationEnd(...) callback forwards to the AnimatorCallback. The other three do
     * nothing.
     */
    public AnimationComposer a(final AnimatorCallback callback) {
      this.a.add(new YoYo.EmptyAnimatorListener(){
        @Override
        public void onAnimationEnd(Animator animation) {
          callback.a(animation);
        }
      });
      return this;
    }

    /**
     * @param target the view to be animated.
     * @return YoYoString
     */
    public YoYoString a(View target) {
      this.f = target;
      // The animation starts right here, so every setting must be made before calling a(View).
      return new YoYoString(new YoYo(this).a(),this.f);
    }
  }


  public static final class YoYoString {
    private BaseViewAnimator a;
    private View b;

    private YoYoString(BaseViewAnimator animator, View target) {
      this.b = target;
      this.a = animator;
    }

  }

  public interface AnimatorCallback {
    void a(Animator animator);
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

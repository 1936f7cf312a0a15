// Stand-in for com.nineoldandroids.animation.TypeEvaluator (shrunk copy): the value between a start
// and an end value at a fraction of the animation.
package com.nineoldandroids.animation;

public interface TypeEvaluator {
    Object evaluate(float fraction, Object startValue, Object endValue);
}

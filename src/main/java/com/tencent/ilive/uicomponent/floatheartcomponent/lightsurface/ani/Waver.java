/*
 * Rocks a sprite back and forth using Rotate's angles, with its own cycle timer. Its
 * three-argument workAnimation animates only while currentTime equals delayTime and resets the
 * cycle otherwise. Each cycle runs forward through the interpolator for one duration, back through
 * backInterpolator for another, then restarts.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public class Waver extends Rotate {
	private long mSelfTime = 0;
	private boolean mRun = false;

	private Interpolator backInterpolator = null;

	public Waver(float fromDegree, float toDegree, int rotateX, int rotateY, long duration, long delayTime, Interpolator interpolator,Interpolator backInterpolator) {
		super(fromDegree, toDegree, rotateX, rotateY, duration, delayTime, interpolator);
		this.backInterpolator = backInterpolator;
	}

	/**
	 * This overloads rather than overrides Animator.workAnimation, so a two-argument call runs the
	 * inherited version. With duration 500: 250 ms in is forward at 0.5, 750 ms is backward at 2 -
	 * 1.5 = 0.5, and at 1000 ms real reaches 0 and the cycle timer restarts.
	 */
	public void workAnimation(Sprite sprite,long currentTime,int duration) {
		if(delayTime == currentTime){
			if(!mRun){
				mSelfTime = System.currentTimeMillis() ;
				mRun = true;
			}
			long expire = System.currentTimeMillis() -mSelfTime;
			float real = 1f;
			if(this.duration>0){
				real = (float) expire / (float) this.duration;
			}else {
				real = 2;//大于1
			}
			float interpolation;
			if(real<1){
				interpolation = interpolator.getInterpolation(real);
			}else {
				real = 2-real;
				interpolation = backInterpolator.getInterpolation(real);
			}

			if(real>1){
				mSelfTime = System.currentTimeMillis();
			}else if(real<=0){
				mSelfTime = System.currentTimeMillis();
			}
			run(sprite,interpolation);
			sprite.isInvalidate=true;
		}else {
			clean();
		}
	}

	/**
	 * Resets the cycle so the next matching call starts a fresh swing from its first frame.
	 */
	private void clean(){
		mSelfTime =0;
		mRun=false;
	}
}

/*
 * Rotates a sprite between two angles about a pivot, writing the interpolated angle and the pivot
 * into the sprite on each frame.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public class Rotate extends Animator{

	private float mFromDegree;
	private float mDDegree;
	private int mRotateX;
	private int mRotateY;


	/**
	 * This constructor leaves the pivot at 0, 0, and run still writes that pivot into the sprite.
	 */
	public Rotate(float fromDegree,float toDegree,long duration,long delayTime,Interpolator interpolator) {
		super(duration, delayTime,interpolator);
		mFromDegree = fromDegree;
		mDDegree = toDegree-mFromDegree;
	}

	public Rotate(float fromDegree,float toDegree,int rotateX,int rotateY,long duration,long delayTime,Interpolator interpolator) {
		super(duration, delayTime,interpolator);
		mFromDegree = fromDegree;
		mDDegree = toDegree-mFromDegree;
		mRotateX = rotateX;
		mRotateY = rotateY;
	}

	@Override
	protected void run(Sprite sprite, float interpolatedTime) {
		// From 0 to 90 degrees at 0.5 this gives 45 degrees.
		sprite.aniRotateDegree = mFromDegree + mDDegree*interpolatedTime;
		sprite.rotateX = mRotateX;
		sprite.rotateY = mRotateY;

	}


}

/*
 * Holds target values for a property animation: scale on each axis, translation and alpha. Objects
 * come only from the static factories, and the three-argument form applies one factor to both axes
 * and fixes alpha at 1. update overwrites all five fields in place so an existing instance can be
 * reused.
 */
package com.tencent.qqsports.player.pojos;

public class PropAnimInfo {
    public float scaleX;
    public float scaleY;
    public float translationX;
    public float translationY;
    public float alpha;

    private PropAnimInfo() {
    }

    public static PropAnimInfo newInstance(float scaleFactor, float translationX, float translationY) {
        return newInstance(scaleFactor, scaleFactor, translationX, translationY, 1);
    }

    public static PropAnimInfo newInstance(float scaleX, float scaleY, float translationX, float translationY, float alpha) {
        PropAnimInfo instance = new PropAnimInfo();
        instance.scaleX = scaleX;
        instance.scaleY = scaleY;
        instance.translationX = translationX;
        instance.translationY = translationY;
        instance.alpha = alpha;
        return instance;
    }

    public void update(float scaleX, float scaleY, float translationX, float translationY, float alpha) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
        this.alpha = alpha;
    }
}

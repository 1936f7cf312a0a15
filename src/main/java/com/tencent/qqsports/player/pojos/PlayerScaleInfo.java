/*
 * Mutable holder for a view transform: horizontal and vertical scale factors as floats and
 * translation offsets as ints. Construction sets nothing, so an unset scale reads 0 rather than 1
 * until its setter is called. toString prints all four values for logging.
 */
package com.tencent.qqsports.player.pojos;

public class PlayerScaleInfo {
    private float mScaleX;
    private float mScaleY;
    private int mTranslationX;
    private int mTranslationY;

    public void setScaleX(float scale) {
        mScaleX = scale;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public void setScaleY(float scale) {
        mScaleY = scale;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setTranslationX(int x) {
        mTranslationX = x;
    }

    public int getTranslationX() {
        return mTranslationX;
    }

    public void setTranslationY(int y) {
        mTranslationY = y;
    }

    public int getTranslationY() {
        return mTranslationY;
    }

    @Override
    public String toString() {
        return "PlayerScaleInfo{" +
                "mScaleX=" + mScaleX +
                ", mScaleY=" + mScaleY +
                ", mTranslationX=" + mTranslationX +
                ", mTranslationY=" + mTranslationY +
                '}';
    }
}

/*
 * Base for drawable animation elements: each layer holds a position, size, alpha, translation
 * offset, a Matrix and a Paint, and subclasses supply draw and postScale. Position is stored
 * either as top-left or as centre, with NOT_SET marking an unset float, and each getter falls back
 * from one form to the other, logging and returning 0 when neither was set. postAlpha and
 * postTranslate overwrite the current values, and reset returns them to opaque and zero offset.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.utils.Logger;

/**
 * 抽象动效的层，作为所有动效的元素的基类
 */
public abstract class AnimatorLayer implements AnimatorAction {

    protected static final int ALPHA_OPAQUE = 255;

    // float类型中没有设置值的默认值
    private static final float NOT_SET = Float.MIN_VALUE;

    /**
     * 父动效
     */
    protected Animator mAnimator;

    /**
     * 坐标
     */
    protected float mX = NOT_SET;
    protected float mY = NOT_SET;

    /**
     * 中心坐标
     */
    protected float mCenterX = NOT_SET;
    protected float mCenterY = NOT_SET;

    /**
     * 宽和高
     */
    protected int mWidth;
    protected int mHeight;


    /**
     * 渲染的透明度
     */
    protected int mAlpha = ALPHA_OPAQUE;

    /**
     * 利用几何矩阵，进行缩放、平移以及旋转时使用
     */
    protected final Matrix mMatrix = new Matrix();

    /**
     * 用于绘制文本、位图等时使用
     */
    protected final Paint mPaint = new Paint();

    /**
     * 位移信息
     */
    protected float mDistanceX;
    /**
     * Offset from the latest postTranslate; only the centre getters add it, while getX and getY
     * return the stored position unchanged.
     */
    protected float mDistanceY;


    /**
     * Smooth edges, dithering and bitmap filtering are switched on once for every layer; TextLayer
     * later replaces these flags.
     */
    public AnimatorLayer() {
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
    }


    /**
     * 基类只是设置透明度
     *
     * @param alpha
     */
    @Override
    public void postAlpha(int alpha) {
        mAlpha = alpha;
    }

    /**
     * 基类只是设置偏移
     *
     * @param x
     * @param y
     */
    @Override
    public void postTranslate(float x, float y) {
        // Each call replaces the previous offset rather than adding to it, so callers pass the
        // total offset from the start position.
        mDistanceX = x;
        mDistanceY = y;
    }


    public float getCenterX() {
        // 如果设置了`centerX`，则`centerX`+`mDistanceX`作为返回值
        if (mCenterX != NOT_SET) {
            return mCenterX + mDistanceX;
        }

        // 如果没有设置`centerX`，则mX、mWidth, mDistanceX作为返回值
        if (mX == NOT_SET) {
            Logger.w(getTag(), "getCenterX failed: not set 'centerX' and 'x'");
            return 0;
        }
        // Example: x 10, width 40 and offset 5 give 10 + 20 + 5 = 35; the float cast keeps the
        // half of an odd width.
        return mX + (float) mWidth / 2 + mDistanceX;
    }

    public void setCenterX(float centerX) {
        this.mCenterX = centerX;
    }

    public float getCenterY() {
        // 如果设置了`centerY`，则`centerY`+`mDistanceY`作为返回值
        if (mCenterY != NOT_SET) {
            return mCenterY + mDistanceY;
        }

        // 如果没有设置`centerY`，则mY、mHeight, mDistanceY作为返回值
        if (mY == NOT_SET) {
            Logger.w(getTag(), "getCenterY failed: not set 'centerY' and 'y'");
            return 0;
        }
        return mY + (float) mHeight / 2 + mDistanceY;
    }

    public void setCenterY(float centerY) {
        this.mCenterY = centerY;
    }

    public float getX() {
        // 如果设置了x，则直接返回x
        if (mX != NOT_SET) {
            return mX;
        }

        // 如果没有设置mX的值，则返回mCenterX - mWidth / 2的值
        if (mCenterX == NOT_SET) {
            Logger.w(getTag(), "getX failed: not set 'x' and 'centerX'");
            return 0;
        }
        // mWidth / 2 is integer division, so centre 100 with width 41 gives 80, not 79.5.
        return mCenterX - mWidth / 2;
    }

    public AnimatorLayer setX(float x) {
        this.mX = x;
        return this;
    }

    public float getY() {
        // 如果设置了y，则直接返回y
        if (mY != NOT_SET) {
            return mY;
        }

        // 如果没有设置mY的值，则返回mCenterY - mHeight / 2的值
        if (mCenterY == NOT_SET) {
            Logger.w(getTag(), "getY failed: not set 'y' and 'centerY'");
            return 0;
        }
        // Same integer division as getX, applied to the height.
        return mCenterY - mHeight / 2;
    }

    public AnimatorLayer setY(float y) {
        this.mY = y;
        return this;
    }

    public int getWidth() {
        return mWidth;
    }

    public AnimatorLayer setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public int getHeight() {
        return mHeight;
    }

    public AnimatorLayer setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public void setAnimator(Animator animator) {
        this.mAnimator = animator;
    }

    public Animator getAnimator() {
        return mAnimator;
    }

    /**
     * Matrix信息，提供矩阵支持，便于动效
     *
     * @return
     */
    public Matrix getMatrix() {
        return mMatrix;
    }

    public Paint getPaint() {
        return mPaint;
    }

    private String getTag() {
        // Runtime subclass name, so warnings name the concrete layer.
        return getClass().getSimpleName();
    }

    public abstract void draw(Canvas canvas);

    /**
     * Matrix, position, size and paint are left as they are; only alpha and offset go back to
     * their start values.
     */
    public void reset() {
        mAlpha = ALPHA_OPAQUE;
        mDistanceX = 0;
        mDistanceY = 0;
    }
}

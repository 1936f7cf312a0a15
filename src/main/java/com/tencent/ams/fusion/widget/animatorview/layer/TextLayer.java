/*
 * Draws one string with its own colour, size, shadow, alignment and weight, all held in the shared
 * Paint. The text is placed with getX and getY. getText returns an empty string when the text is
 * null or alpha is 0, which hides the text without skipping the draw call.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextLayer extends AnimatorLayer {

    // 显示的文字
    private String mText;
    // 显示文字的颜色
    private int mTextColor;
    // 显示文字的字号
    private float mFontSize;

    public TextLayer(String text, int textColor, float fontSize) {
        this.mText = text;
        this.mTextColor = textColor;
        this.mFontSize = fontSize;

        // 初始化画笔
        initPaint();
    }


    public void setText(String text) {
        this.mText = text;
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        if (mPaint != null) {
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mFontSize);
        }
    }

    /**
     * 实现draw方法，实现对文本文字的绘制
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // y is the text baseline and x is read through the current text alignment, so with
        // Align.CENTER the string is centred on x.
        canvas.drawText(getText(), getX(), getY(), getPaint());
    }


    @Override
    public AnimatorLayer setX(float x) {
        return super.setX(x);
    }


    @Override
    public AnimatorLayer setY(float y) {
        return super.setY(y);
    }

    /**
     * 设置文字的阴影效果
     *
     * @param radius 阴影的范围
     * @param dx     x轴偏移
     * @param dy     y轴偏移
     * @param color  阴影的颜色，一般阴影颜色为半透明
     * @return
     */
    public TextLayer setShadowLayer(float radius, float dx, float dy, int color) {
        if (mPaint != null) {
            mPaint.setShadowLayer(radius, dx, dy, color);
        }
        return this;
    }


    public TextLayer setTextAlign(Paint.Align align) {
        if (mPaint != null) {
            mPaint.setTextAlign(align);
        }
        return this;
    }

    public TextLayer setTextBold(boolean isBold) {
        if (mPaint != null) {
            mPaint.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        return this;
    }

    /**
     * Scaling has no effect on text.
     */
    @Override
    public void postScale(float scaleX, float scaleY, float cx, float cy, float progress) {

    }

    public String getText() {
        return (mText == null || mAlpha == 0) ? "" : mText;
    }

}

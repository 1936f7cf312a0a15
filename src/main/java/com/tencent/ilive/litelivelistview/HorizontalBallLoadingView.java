/*
 * Sizes the balls of the MetaballView loading animation from a scale factor, which comes from the
 * BallLoadingView scale attribute (default 1) or from setScale.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.falco.utils.UIUtil;

public class HorizontalBallLoadingView extends MetaballView {
    private float mScale;

    public HorizontalBallLoadingView(Context context) {
        super(context);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseStyle(context, attrs, 0);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseStyle(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRadius() {
        // The dp2px value for 6 times mScale, truncated by the int cast: a converted 12 at scale
        // 1.5 gives 18, and at 0.9 gives 10; the divider below follows the same rule from 10.
        return (int) (UIUtil.dp2px(getContext(), 6) * mScale);
    }

    @Override
    protected int getItemDivider() {
        return (int) (UIUtil.dp2px(getContext(), 10) * mScale);
    }

    @Override
    protected void parseStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads through getContext() and ignores defStyleAttr, so only values from attrs and the
        // theme apply; the scale is copied out before recycle returns the array.
        TypedArray tp = getContext().obtainStyledAttributes(attrs, R.styleable.BallLoadingView);
        mScale = tp.getFloat(R.styleable.BallLoadingView_scale, 1);
        tp.recycle();
    }

    public void setScale(float scale) {
        mScale = scale;
        // init runs before invalidate, so the base view's setup sees the new scale before the next
        // draw.
        init();
        invalidate();
    }

}

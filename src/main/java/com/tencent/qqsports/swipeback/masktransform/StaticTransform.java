/*
 * Draws the previous view unchanged, plus a soft shadow strip just left of the sliding page's edge
 * that fades as the swipe finishes. The singleton's lazily built gradient is shared by all
 * callers, and each draw resets its alpha and bounds.
 */
package com.tencent.qqsports.swipeback.masktransform;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;

/**
 * Description: Default PreviousViewTransform, 回退的时候，不改变View的状态，只绘制边缘阴影
 */

public class StaticTransform implements IPreviousViewTransform {
    private static final int SHADOW_WIDTH = SystemUtil.dpToPx(14);
    private GradientDrawable mShadowDrawable;

    public static StaticTransform instance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static StaticTransform instance = new StaticTransform();
    }

    @Override
    public void drawPrevView(Canvas canvas, int viewWidth, int viewHeight, View prevView, float scrollPercent) {
        if (prevView != null) {
            prevView.draw(canvas);
        }
    }

    @Override
    public void drawMask(View releatedView, Canvas canvas, Drawable maskDrawable,
                         int viewWidth, int viewHeight, float scrollPercent) {
        if (mShadowDrawable == null) {
            // The gradient runs from fully transparent on the left to translucent black at the
            // page edge.
            mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {0, Color.parseColor("#50000000")});
        }
        // The strip ends at the page edge and is clipped at zero. With width 1080 and
        // scrollPercent 0.5, right is 540 and left is 540 minus the shadow width in pixels. Alpha
        // is round(127.5) = 128.
        int right = Math.round(viewWidth * scrollPercent);
        int left = Math.max(0, right - SHADOW_WIDTH);
        mShadowDrawable.setAlpha(Math.round(255 * (1 - scrollPercent)));
        mShadowDrawable.setBounds(left, 0, right, viewHeight);
        mShadowDrawable.draw(canvas);
    }
}

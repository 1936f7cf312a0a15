/*
 * Draws the previous view shrunk about its centre, growing back to full size as the swipe
 * completes, and keeps AlphaTransform's fading mask and shadow.
 */
package com.tencent.qqsports.swipeback.masktransform;

import android.graphics.Canvas;
import android.view.View;

/**
 * Description: 按照比例0.96和透明度的转换
 */

public class ScaleAlphaTransform extends AlphaTransform {
    // 要显示的View缩小的比例
    private static final float PRECONTENT_SCALE_FACTOR = 0.04f;

    @Override
    public void drawPrevView(Canvas canvas, int viewWidth, int viewHeight, View prevView, float scrollPercent) {
        if (canvas != null) {
            // 以缩放比例0.96为准
            float factor = 1.0f - scrollPercent;
            // With width 1000 and scrollPercent 0.5, factor is 0.5, so the shift is 10 px and the
            // scale is 0.98. At 0 the scale is 0.96, and at 1 nothing changes.
            canvas.translate(viewWidth * PRECONTENT_SCALE_FACTOR / 2.0f * factor,
                    viewHeight * PRECONTENT_SCALE_FACTOR / 2.0f * factor);
            factor = 1 - factor * PRECONTENT_SCALE_FACTOR;
            canvas.scale(factor, factor);
            super.drawPrevView(canvas, viewWidth, viewHeight, prevView, scrollPercent);
        }
    }
}

/*
 * Fades a full-width mask as the swipe progresses, then lets StaticTransform draw its edge shadow
 * on top. One shared instance is handed out by instance().
 */
package com.tencent.qqsports.swipeback.masktransform;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Description: 默认的透明度管理
 */

public class AlphaTransform extends StaticTransform {
    public static AlphaTransform instance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static AlphaTransform instance = new AlphaTransform();
    }

    @Override
    public void drawMask(View releatedView, Canvas canvas, Drawable maskDrawable, int viewWidth, int viewHeight, float scrollPercent) {
        if (maskDrawable != null) {
            // Alpha falls linearly from 255 at scrollPercent 0 to 0 at 1. For example, 0.25 gives
            // (int) 191.25 = 191.
            maskDrawable.setAlpha((int) (255 * (1 - scrollPercent)));
            maskDrawable.setBounds(0, 0, (int) (viewWidth * 1.0f), viewHeight);
            maskDrawable.draw(canvas);
        }
        super.drawMask(releatedView, canvas, maskDrawable, viewWidth, viewHeight, scrollPercent);
    }
}

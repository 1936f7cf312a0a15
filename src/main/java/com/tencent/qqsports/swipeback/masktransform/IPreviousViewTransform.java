package com.tencent.qqsports.swipeback.masktransform;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Description: 上一个View的动画效果接口
 */

public interface IPreviousViewTransform {
    /**
     * 上一个页面绘制的过程
     * 如果有暗色背景遮罩等效果，需要自行管理该效果
     */
    void drawPrevView(Canvas canvas, int viewWidth, int viewHeight, View prevView, float scrollPercent);

    /**
     * 背景色,绘制暗色的蒙层效果
     */
    void drawMask(View releatedView, Canvas canvas, Drawable maskDrawable,
                  int viewWidth, int viewHeight, float scrollPercent);
}

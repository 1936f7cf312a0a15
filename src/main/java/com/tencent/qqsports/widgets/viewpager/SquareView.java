/*
 * Variant of DotView that fills its whole bounds with a rectangle, colored from the inherited
 * selected state.
 */
package com.tencent.qqsports.widgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class SquareView extends DotView {

    public SquareView(Context context) {
        super(context);

    }

    public SquareView(Context context, int normalColor, int selectColor) {
        super(context, normalColor, selectColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The canvas is filled with transparent paint first, and the same shared paint is then
        // recolored from isSelected for the rectangle.
        paint.setColor(Color.TRANSPARENT);
        canvas.drawPaint(paint);
        paint.setColor(isSelected ? selectColor : normalColor);
        canvas.drawRect(0, 0, w, h, paint);
    }
}

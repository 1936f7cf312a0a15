/*
 * Image span centred vertically on the text, with an optional coloured ring drawn around it first.
 * Sizing is left to ImageSpan; only draw is overridden.
 */
package com.tencent.qqsports.widgets.spans.at;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Description: 垂直居中的图片展示，可带圆形描边
 */
public class CircleCenterImageSpan extends ImageSpan {

    /**
     * Diameter for the ring, taken from the constructor rather than the drawable bounds; 0 or less
     * means no ring.
     */
    private int mHeight = 0;

    public CircleCenterImageSpan(Drawable b, int height) {
        super(b);
        mHeight = height;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        if (b != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Places the image's middle on y + (ascent + descent) / 2, the same centring used for
            // the ring.
            int transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - b.getBounds().bottom / 2;
            // 绘制圆形描边
            if (mHeight > 0) {
                paint.setAntiAlias(true);
                paint.setColor(0xFFFFC000);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                // E.g. mHeight 40: radius 20, centre (x + 20, transY + 20), and the ring of radius
                // 22 lies 2 px outside a 40 px circle at the image's top-left. The layout's paint
                // itself gets the stroke style and colour.
                float radius = mHeight /2f;
                canvas.drawCircle(radius + x, transY + radius, radius + 2, paint);
            }
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }


}

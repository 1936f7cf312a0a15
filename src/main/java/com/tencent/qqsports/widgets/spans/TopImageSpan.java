/*
 * Image span whose line height comes only from the surrounding text. getSize copies the paint's
 * own metrics into the line, and draw offsets the image from the line bottom using the text's
 * descent and ascent, so a tall image can reach beyond the text's line.
 */
package com.tencent.qqsports.widgets.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片上对齐,margin bottom,底部以文字的descent线为基准
 */
@SuppressWarnings("unused")
public class TopImageSpan extends ImageSpan {
    public TopImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable FontMetricsInt fm) {
        // With no drawable, sizing falls back to ImageSpan's own rules.
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            // Copying the paint's metrics keeps the line as tall as plain text whatever the image
            // height.
            if (fm != null) {
                FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }
            // Width is the bounds' right edge, not the bounds width.
            return rect.right;
        } else {
            return super.getSize(paint, text, start, end, fm);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Draws nothing when there is no drawable.
        Drawable d = getDrawable();
        if (d != null) {
            FontMetricsInt fm = paint.getFontMetricsInt();
            Rect rect = d.getBounds();
            // E.g. bottom 50, bounds 0..20, ascent -20, descent 5: 30 + (20 - 5 - 20) = 25. The
            // canvas is then moved down by transY.
            int transY = bottom - rect.bottom + (rect.height() - fm.descent + fm.ascent);
            // Canvas is saved so the translate only affects this image.
            canvas.save();
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}

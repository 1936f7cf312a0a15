/*
 * Image span that adds an ALIGN_CENTER mode to ImageSpan's bottom and baseline modes. In that mode
 * getSize widens the line's font metrics around the image, and draw centres the image on the
 * text's middle. Other modes use ImageSpan sizing and a bottom-based offset.
 */
package com.tencent.qqsports.widgets.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Description:
 * 1. 内部扩展 ALIGN_CENTER,源{@link ImageSpan #ALIGN_BASELINE} 无此对齐 <br/>
 * 在图片既要垂直居中，又要登录基准线对齐的时候有些繁琐, 此span 仅支持图片靠近第一行时使用 <br/>
 */
@SuppressWarnings("unused")
public class ImageSpanEx extends ImageSpan {

    /**
     * Align the image center with the text center
     */
    public static final int ALIGN_CENTER = 2;

    public ImageSpanEx(@NonNull Drawable d) {
        super(d);
    }

    public ImageSpanEx(@NonNull Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * @param verticalAlignment One of {@link #ALIGN_BOTTOM}, {@link #ALIGN_BASELINE} or {@link #ALIGN_CENTER}
     */
    public ImageSpanEx(@NonNull Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable FontMetricsInt fm) {
        // Only centre mode rewrites the font metrics; other modes keep ImageSpan's sizing.
        if (mVerticalAlignment != ALIGN_CENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

        if (fm != null) {
            FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // E.g. drawable height 40 and text height 16: padding 20, offset 4, so top/ascent -24
            // and bottom/descent 16. The line spans the image height around a point 4 px above the
            // baseline.
            int textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int drawableHeight = rect.bottom - rect.top;
            int padding = drawableHeight / 2;
            int offset = textHeight / 4;
            int bottom = padding - offset;
            int top = -(padding + offset);
            fm.ascent = fm.top = top;
            fm.descent = fm.bottom = bottom;
        }

        // Width is the bounds' right edge, which equals the image width only when bounds start at
        // 0.
        return rect.right;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        Drawable d = getDrawable();
        // Save and restore keep the translate from leaking into later spans.
        canvas.save();
        if (d != null) {
            FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            Rect rect = d.getBounds();
            // Default case places the image's bottom on the line bottom, as in ALIGN_BOTTOM.
            int transY = bottom - rect.bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                // Baseline mode lifts the image by the descent so its bottom sits on the baseline.
                transY -= paint.getFontMetricsInt().descent;
            } else if (mVerticalAlignment == ALIGN_CENTER) {
                // Centres the image on y + (ascent + descent) / 2. E.g. y 40, ascent -20, descent
                // 6, bounds bottom 20: 33 - 10 = 23, so the image spans 23 to 43.
                transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - rect.bottom / 2;
            }

            canvas.translate(x, transY);
            d.draw(canvas);

        }
        canvas.restore();
    }
}

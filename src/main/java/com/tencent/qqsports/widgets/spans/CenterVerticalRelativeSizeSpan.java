/*
 * Replacement span that draws its text at a scaled size, optionally recoloured, and centred
 * vertically in the line. getSize and draw build the same scaled paint, so the measured width
 * matches the drawn text.
 */
package com.tencent.qqsports.widgets.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Des: 文字按比例缩放，并上下居中样式span
 */
@SuppressWarnings("unused")
public class CenterVerticalRelativeSizeSpan extends ReplacementSpan {

    private float mProportion;
    /**
     * A value of 0 means the source paint's colour is kept, so fully transparent can't be chosen
     * here.
     */
    private int mColor;

    public CenterVerticalRelativeSizeSpan(float proportion) {
        this.mProportion = proportion;
    }

    public CenterVerticalRelativeSizeSpan(float proportion, int color) {
        this.mProportion = proportion;
        this.mColor = color;
    }

    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the height the surrounding text gives it.
        CharSequence sub = text.subSequence(start, end);
        return (int) getCustomTextPaint(paint).measureText(sub.toString());
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint sPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = sPaint.getFontMetricsInt();
        // Text centre is y + (ascent + descent) / 2 and line centre is (top + bottom) / 2; drawing
        // at y minus their gap moves one onto the other. E.g. y 40, ascent -20, descent 6, top 0,
        // bottom 50: 33 - 25 = 8, so baseline 32.
        canvas.drawText(sub.toString(), x, y - (((y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2) - ((top + bottom) / 2)), sPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Works on a copy so the paint passed in by the layout keeps its size and colour.
        TextPaint sPaint = new TextPaint(srcPaint);
        if (mColor != 0) {
            sPaint.setColor(mColor);
        }
        sPaint.setTextSize(sPaint.getTextSize() * mProportion);
        return sPaint;
    }
}

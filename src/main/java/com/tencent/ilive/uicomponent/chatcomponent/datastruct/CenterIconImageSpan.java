/*
 * Draws a drawable inside a line of text so that it sits vertically centred on that line. getSize
 * resizes the line's font metrics around half the drawable's height, and draw shifts the canvas so
 * the drawable's bounds sit midway between the line's top and bottom. Both methods read the
 * drawable's current bounds, so the bounds must be set before layout.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterIconImageSpan extends ImageSpan {
    public CenterIconImageSpan( Drawable d) {
        super(d);
    }

    /**
     * update the text line height
     *
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // The advance returned below is bounds.right, so it equals the image width only when the
        // bounds start at x 0.
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = (rect.bottom - rect.top)/2;
            // Example: font top -40 and bottom 8 give fontHeight 48 and centerY 12. A 40px-high
            // drawable gives drHeight 20, so ascent is -32 and descent is 8: a 40px box raised by
            // a quarter of the font height.
            int centerY = fontHeight/4;

            fm.top = fm.ascent = -(drHeight+centerY);
            fm.bottom = drHeight-centerY;
            fm.descent = drHeight-centerY;

        }
        //return the image width
        return rect.right;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable;

        drawable= getDrawable();

        // save/restore undoes the translation, so text drawn after this span keeps its own origin.
        canvas.save();
        //move to height, custom can compatible some different phone's font
        int transY = bottom-top-drawable.getBounds().bottom;
        // Example: top 0, bottom 50 and drawable bottom 40 give (50-40)/2 + 0 = 5, which leaves
        // 5px above and below the image.
        transY /= 2;
        transY += top;
        //center draw
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Makes an ImageSpan sit vertically centred on its text. getSize returns the drawable's right
 * bound as the width. When the image is taller than the font, it widens the line metrics evenly
 * around the font's centre. draw shifts the canvas so the drawable's middle meets the middle of
 * the ascent-to-descent band around baseline y.
 */
package com.tencent.qqsports.widgets.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image span drawn centred on the line's text (the platform one sits on the baseline or the
 * bottom); the line grows to the image's height when it is taller than the text.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenterImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        // Without a drawable the span takes no width, and draw paints nothing.
        if (d == null) {
            return 0;
        }
        android.graphics.Rect rect = d.getBounds();
        // fm is null when only the width is asked for.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.height();
            if (drHeight > fontHeight) {
                // Example: ascent -40, descent 10 gives font height 50 and centre -15; an 80-pixel
                // image then sets ascent -55 and descent 25.
                int centerY = pfm.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.descent = centerY + drHeight / 2;
                fm.bottom = fm.descent;
            } else {
                // Images no taller than the font keep the paint's own metrics, so the line height
                // is unchanged.
                fm.ascent = pfm.ascent;
                fm.top = pfm.top;
                fm.descent = pfm.descent;
                fm.bottom = pfm.bottom;
            }
        }
        // A positive left bound adds empty space before the image.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: y 100, ascent -40, descent 10 put the text middle at 85; a 30-high image with
        // top 0 gets transY 70 and spans 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().height() / 2 - b.getBounds().top;
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}

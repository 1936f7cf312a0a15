/*
 * Image span for the like icon that draws its drawable vertically centered on the text line; only
 * the drawable constructor sets the liked flag, and the other constructors leave it false.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 点赞icon
 */
public class ZanImageSpan extends ImageSpan {

    private static final String TAG = "ZanImageSpan";
    private boolean hasZaned = false;

    public ZanImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ZanImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public ZanImageSpan(Drawable b, boolean hasZaned) {
        super(b);
        this.hasZaned = hasZaned;
    }

    public boolean isHasZaned() {
        return hasZaned;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        //垂直居中
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of ascent and descent around baseline y, minus half the bounds
        // bottom; for example, y 100, ascent -30 and descent 8 give 89, and a bottom of 20 gives
        // top 79.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}

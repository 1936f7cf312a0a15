/*
 * Draws an image span lifted by half the gap between the canvas height and the drawable height,
 * then passes that adjusted baseline to CenterImageSpan's draw. The three constructors only
 * forward to that parent.
 */
package com.tencent.qqsports.widgets.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Description: 占位图片和占位文字(或固定高度的占位高度)垂直居中对齐是一致的，
 * 当外界指定占位文字为actual_text_size(比如:12dp),而内部指定占位图片的bounds.set(top, top + a, right, top + b)
 * 来指定图片的宽高(比如bounds.height 为10dp,bounds.width 20dp),原始的{@link CenterImageSpan}是不能达到默认和占位文字垂直居中对齐的效果(也不能修改top, 详情见 setDrawableBounds)
 * 所以图片显示和占位文字是底部对齐的，用此AlignParentImageSpan 可以实现图片和占位文字在父布局{@link android.widget.TextView #layout}中垂直居中对齐
 */
public class AlignParentImageSpan extends CenterImageSpan {

    public AlignParentImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public AlignParentImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public AlignParentImageSpan(Drawable d) {
        super(d);
    }

    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // With no drawable the shift is zero. E.g. canvas height 40 and drawable height 20 give
        // (40 - 20) / 2 = 10, so the parent draws with baseline y - 10.
        final int paddingTop = (b != null) ? (canvas.getHeight() - b.getBounds().height()) / 2 : 0;
        super.draw(canvas, text, start, end, x, top,  y - paddingTop, bottom, paint);
    }
}

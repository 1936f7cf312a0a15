/*
 * Sets each line it covers to a fixed pixel height by scaling descent in proportion and deriving
 * ascent, top and bottom from it.
 */
package com.tencent.qqsports.widgets.textview;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Description: 去掉Textview文字上下的间距
 */
public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {
    private final int mHeight;

    public ExcludeInnerLineSpaceSpan(int height) {
        this.mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int oriHeight = fm.descent - fm.ascent;
        // Avoids dividing by zero.
        if (oriHeight <= 0) {
            return;
        }

        float ratio = mHeight * 1.0f / oriHeight;

        // 按比例缩放 descent，使行高等于 mHeight
        fm.descent = Math.round(fm.descent * ratio);
        // Example: ascent -30, descent 10, mHeight 20 gives ratio 0.5, descent 5 and ascent -15.
        fm.ascent = fm.descent - mHeight;

        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }

}

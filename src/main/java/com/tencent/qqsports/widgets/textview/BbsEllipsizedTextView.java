/*
 * Cuts text that overflows the line limit at draw time: when the layout reaches getMaxLines() and
 * text remains past the last visible character of the final allowed line, the text is replaced by
 * everything before that character plus one ellipsis character, and drawing then continues.
 */
package com.tencent.qqsports.widgets.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

public class BbsEllipsizedTextView extends CommentSelectBgTextView {

    public static final String TAG = BbsEllipsizedTextView.class.getSimpleName();
    private static final String ELLIPSIS_NORMAL = "\u2026";
    /**
     * Reused across draws; it is created on first need and cleared on later uses.
     */
    private SpannableStringBuilder spannableStringBuilder = null;

    public BbsEllipsizedTextView(Context context) {
        super(context);
    }

    public BbsEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() >= getMaxLines()) {
            CharSequence originalStrBuilder = getText();
            int lastCharPos = layout.getLineVisibleEnd(getMaxLines() - 1);
            if (lastCharPos >= 1) {
                if (originalStrBuilder.length() > lastCharPos) {
                    if (spannableStringBuilder == null) {
                        spannableStringBuilder = new SpannableStringBuilder();
                    } else {
                        spannableStringBuilder.clear();
                    }
                    // 去掉最后一行的最后一个可见字符，再接上省略号
                    spannableStringBuilder.append(originalStrBuilder.subSequence(0, lastCharPos - 1));
                    spannableStringBuilder.append(ELLIPSIS_NORMAL);
                    setText(spannableStringBuilder);
                }
            }
        }
        super.onDraw(canvas);
    }
}

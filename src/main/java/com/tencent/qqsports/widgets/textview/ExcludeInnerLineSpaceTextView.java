/*
 * Drops font padding and wraps each non-null text in an ExcludeInnerLineSpaceSpan, so every line
 * is exactly the text size tall.
 */
package com.tencent.qqsports.widgets.textview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description: 去掉文字上下的空隙
 */
public class ExcludeInnerLineSpaceTextView extends AppCompatTextView {
    public ExcludeInnerLineSpaceTextView(Context context) {
        this(context, null);
    }

    public ExcludeInnerLineSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcludeInnerLineSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this, font padding is still added outside the line heights that the span sets.
        setIncludeFontPadding(false);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null text is ignored, and the previous text stays shown.
        if (text == null) {
            return;
        }
        // The text size in pixels, truncated to an int.
        int lineHeight = (int) getTextSize();
        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder) {
            // A builder passed in is changed in place, so setting the same builder again adds
            // another span over the whole text.
            builder = (SpannableStringBuilder) text;
            builder.setSpan(new ExcludeInnerLineSpaceSpan(lineHeight), 0, text.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ExcludeInnerLineSpaceSpan(lineHeight), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(builder, type);
    }
}

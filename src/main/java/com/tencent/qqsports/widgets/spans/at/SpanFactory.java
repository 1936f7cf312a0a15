package com.tencent.qqsports.widgets.spans.at;

import android.text.Spannable;
import android.text.Spanned;

/**
 * Puts a data span (a DataBindingSpan such as a mentioned user or a subject) over a range of text,
 * so that it can be found again with getSpans.
 */
public class SpanFactory {
    private SpanFactory() {
    }

    public static void setSpan(Spannable text, int start, int end, Object span) {
        if (text != null && span != null && start >= 0 && start <= end && end <= text.length()) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

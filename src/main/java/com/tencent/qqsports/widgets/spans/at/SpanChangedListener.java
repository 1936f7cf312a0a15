/*
 * Callback for span additions and removals on a Spannable and for text edits, given as start,
 * replaced length and inserted count.
 */
package com.tencent.qqsports.widgets.spans.at;

import android.text.Spannable;

import androidx.annotation.NonNull;

/**
 * Description: span内容变化回调
 */
public interface SpanChangedListener {

    void onSpanRemoved(@NonNull Spannable text, @NonNull Object span);

    void onSpanAdded(@NonNull Spannable text, @NonNull Object span);

    void onTextChanged(CharSequence s, int start, int before, int count);
}

/*
 * Lets a touch handler report press state and clicks to a span.
 */
package com.tencent.qqsports.widgets.textview;

import android.view.View;

public interface ITouchListener {
    void notifyPressed(boolean pressed);

    void onClick(View textView);
}

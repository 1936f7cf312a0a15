/*
 * Receives the span descriptor whose clickable range was tapped in TextViewEx.
 */
package com.tencent.qqsports.widgets.textview;

public interface OnSpanClickCallback {
    void onSpanClick(final ISpanInterface iSpan);
}

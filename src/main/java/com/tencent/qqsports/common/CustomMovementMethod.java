/*
 * Lets a TextView fire ClickableSpans under a touch by mapping the touch point to a text offset;
 * every other touch goes to BaseMovementMethod. One shared instance is created lazily by
 * getInstance with double-checked locking.
 */
package com.tencent.qqsports.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomMovementMethod extends BaseMovementMethod {
    private static CustomMovementMethod customMovementMethod;

    private CustomMovementMethod(){}

    public static CustomMovementMethod getInstance() {
        if (customMovementMethod == null) {
            synchronized (CustomMovementMethod.class) {
                if (customMovementMethod == null) {
                    customMovementMethod = new CustomMovementMethod();
                }
            }
        }
        return customMovementMethod;
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by subtracting padding and then
            // adding scroll; e.g. a touch at x=50 with 10 left padding and 5 scrolled gives 45.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            Spanned spanned = buffer;
            if (spanned == null) {
                CharSequence text = widget.getText();
                if (text instanceof Spanned) {
                    spanned = (Spanned) text;
                }
            }

            ClickableSpan[] links = null;
            // An offset at or past the line end means the touch lies beyond that line's text, so
            // no span is looked up there.
            if (off < layout.getLineEnd(line) && spanned != null) {
                links = spanned.getSpans(off, off,  ClickableSpan.class);
            }
            // Down is consumed as well, so the matching up event arrives here. Only the up event
            // clicks, and only the first span found is clicked.
            if (links != null && links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}

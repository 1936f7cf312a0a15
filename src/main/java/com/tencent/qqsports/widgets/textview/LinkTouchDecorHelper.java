/*
 * Tracks one pressed span of type ITouchListener through a single touch gesture on a TextView's
 * Spannable text. A down event finds the span under the finger with getTouchListener, marks it
 * pressed and selects its range. A move that lands anywhere else drops it. An up event unpresses
 * and clicks it if it was never dropped, and a cancel only unpresses it. The touchListener field
 * carries the span from one event to the next, so events must reach one instance in gesture order.
 */
package com.tencent.qqsports.widgets.textview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.qqsports.logger.Loger;

public class LinkTouchDecorHelper {
    private static final String TAG="LinkTouchDecorHelper";
    /**
     * Span picked at the last down event; null once the finger has left it or the gesture has
     * ended.
     */
    private ITouchListener touchListener;

    /**
     * Returns true only while a span is being tracked, or on the up event that clicks it, so the
     * caller can tell whether the event belonged to a link.
     */
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event){

        boolean handled = false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN){
            touchListener = getTouchListener(widget, buffer, event);
            if (touchListener != null) {
                touchListener.notifyPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(touchListener), buffer.getSpanEnd(touchListener));
            }
            handled = (touchListener != null);
        } else if (action == MotionEvent.ACTION_MOVE) {
            ITouchListener currentListener = getTouchListener(widget, buffer, event);
            // Spans are compared by identity, so moving inside the same span keeps it pressed.
            // Sliding onto another span or onto plain text releases it for the rest of the
            // gesture, because only a down event picks a new span.
            if (touchListener != null && currentListener != touchListener){
                touchListener.notifyPressed(false);
                Selection.removeSelection(buffer);
                touchListener = null;
            }
            handled = (touchListener != null);

        } else if (action == MotionEvent.ACTION_UP){

            if (touchListener != null){
                touchListener.notifyPressed(false);
                touchListener.onClick(widget);
                handled = true;
            }

            Selection.removeSelection(buffer);
            touchListener = null;

        } else if (action == MotionEvent.ACTION_CANCEL){
            if (touchListener != null){
                touchListener.notifyPressed(false);
            }
            Selection.removeSelection(buffer);
            touchListener = null;
        }

        return handled;
    }

    /**
     * Maps the touch point to a character offset by subtracting the total padding, adding the
     * scroll, and then asking the layout for the line and the horizontal offset. For example, a
     * touch at x=50 with 10 px left padding and no scroll probes x=40. If anything throws, off
     * stays 0 and the spans at the start of the text are looked up.
     */
    private ITouchListener getTouchListener(final TextView widget, final Spannable buffer, MotionEvent event){

        int off = 0;
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            off = layout.getOffsetForHorizontal(line, x);
        } catch (Exception e) {
            Loger.e(TAG, "getTouchListener error = " + e.toString());
        }

        ITouchListener[] links = buffer.getSpans(off, off, ITouchListener.class);
        if (links != null && links.length > 0){
            // When spans overlap, only the first span covering the offset is used.
            return links[0];
        }

        return null;
    }
}

/*
 * Hands every touch event to a LinkTouchDecorHelper instead of the base link handling; getInstance
 * returns one shared instance, created lazily.
 */
package com.tencent.qqsports.widgets.textview;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementMethodEx extends LinkMovementMethod {
    private LinkTouchDecorHelper sHelper = new LinkTouchDecorHelper();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        return sHelper.onTouchEvent(widget, buffer, event);
    }

    /**
     * This class is loaded on the first getInstance call, which makes creation lazy and
     * thread-safe.
     */
    private static class InstanceHolder {
        static LinkMovementMethodEx instance = new LinkMovementMethodEx();
    }

    public static MovementMethod getInstance() {
        return InstanceHolder.instance;
    }
}

/*
 * A FrameLayout that refuses every touch event, so neither it nor its children react to touches.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.qqsports.logger.Loger;

public class UntouchableFrameLayout extends FrameLayout {

    private static final String TAG = UntouchableFrameLayout.class.getSimpleName();

    public UntouchableFrameLayout(Context context) {
        super(context);
    }

    public UntouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false without calling super, so the event never reaches the children and this view
     * does not take part in the gesture; each action is only logged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Loger.d(TAG, "dispatchTouchEvent, event = " + ev.getAction() + ", value = false");
        return false;
    }
}

package com.tencent.qqsports.common.touchdelegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One TouchDelegate for a parent that hands each touch to the first of several delegates that
 * takes it (a parent holds only one delegate).
 */
public class TouchDelegateComposite extends TouchDelegate {
    private final List<TouchDelegate> mDelegates = new ArrayList<>();

    public TouchDelegateComposite(View view) {
        super(new Rect(), view);
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            mDelegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (TouchDelegate delegate : mDelegates) {
            event.setLocation(x, y);
            if (delegate.onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }
}

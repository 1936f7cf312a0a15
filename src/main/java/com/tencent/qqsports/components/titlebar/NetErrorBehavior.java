/*
 * A CoordinatorLayout behavior that intercepts only ACTION_MOVE events, and only while its child
 * is visible. Down and up events are not intercepted, so taps still reach the child while drag
 * gestures are taken.
 */
package com.tencent.qqsports.components.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 视图可见时拦截滑动事件，其它情况不拦截
 */
public class NetErrorBehavior extends CoordinatorLayout.Behavior<View> {

    public NetErrorBehavior() {
        super();
    }

    public NetErrorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return child.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_MOVE;
    }
}

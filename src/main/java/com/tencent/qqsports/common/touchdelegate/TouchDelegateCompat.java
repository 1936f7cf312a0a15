/*
 * Latches a gesture to the delegate view on ACTION_DOWN and forwards every later event of that
 * gesture to it. While the finger stays near the bounds, the coordinates are rewritten to the
 * view's centre; once it strays, they go to a far-off point. The constructor copies the bounds and
 * builds a slop-widened copy, and onTouchEvent only reads these along with the one flag that
 * carries the latch between events.
 */
package com.tencent.qqsports.common.touchdelegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A TouchDelegate for releases before Android 9, whose own one lost the events after the first
 * touch when several shared a parent: touches that start in the bounds go to the delegate view
 * until they end.
 */
public class TouchDelegateCompat extends TouchDelegate {
    private final View mDelegateView;
    private final Rect mBounds;
    private final Rect mSlopBounds;
    private boolean mDelegateTargeted;

    public TouchDelegateCompat(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        mBounds = new Rect(bounds);
        int slop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        // Grown by the touch slop on each side, so bounds of (0,0,100,50) with a slop of 24 become
        // (-24,-24,124,74) and small drift still counts as inside.
        mSlopBounds = new Rect(bounds);
        mSlopBounds.inset(-slop, -slop);
        mDelegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean sendToDelegate = false;
        boolean hit = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down event decides the target; the flag stays set after ACTION_UP and is
                // overwritten by the next down.
                mDelegateTargeted = mBounds.contains(x, y);
                sendToDelegate = mDelegateTargeted;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = mDelegateTargeted;
                if (sendToDelegate) {
                    hit = mSlopBounds.contains(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                sendToDelegate = mDelegateTargeted;
                mDelegateTargeted = false;
                break;
            default:
                break;
        }
        if (!sendToDelegate) {
            return false;
        }
        if (hit) {
            event.setLocation(mDelegateView.getWidth() / 2f, mDelegateView.getHeight() / 2f);
        } else {
            // A point far outside the delegate view, so the view sees the finger leave its own
            // bounds.
            int slop = -1000;
            event.setLocation(slop, slop);
        }
        return mDelegateView.dispatchTouchEvent(event);
    }
}

/*
 * Turns a raw touch stream into tap, click and long-press callbacks using two delayed messages
 * posted on ACTION_DOWN. A TAP message fires onDown after 100ms unless the finger moves
 * horizontally past the touch slop first. A LONG_PRESS message switches the gesture into
 * long-press mode, which suppresses the click on release. Up or cancel clears both messages and
 * ends any long press, and every event is consumed.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import com.tencent.qqsports.common.CApplication;

public class PropGesture {
    private static final long LONG_PRESS_TIME_DEFAULT = 500;
    private static final long TAP_TIMEOUT = 100;

    private static final int LONG_PRESS = 2;
    private static final int TAP = 1;

    private final OnGestureListener mListener;
    private final Handler mHandler;
    private int mTouchSlop;
    /**
     * Delay before a held press counts as a long press, 500ms unless passed to the constructor.
     */
    private long mLongPressTime = LONG_PRESS_TIME_DEFAULT;

    private boolean mInLongPress;
    private int mDownX;

    public PropGesture(OnGestureListener listener) {
        // The handler binds to the constructing thread's looper, so this must be created on a
        // thread that has one, normally the main thread.
        mHandler = new GestureHandler();
        mListener = listener;
        final ViewConfiguration configuration = ViewConfiguration.get(CApplication.getAppContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public PropGesture(long longPressTime, OnGestureListener listener) {
        this(listener);
        mLongPressTime = longPressTime;
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mHandler.removeMessages(LONG_PRESS);
                mHandler.removeMessages(TAP);
                // Both timers restart on each down, so leftover messages from an earlier gesture
                // cannot fire.
                mHandler.sendEmptyMessageDelayed(LONG_PRESS, mLongPressTime);
                mHandler.sendEmptyMessageDelayed(TAP, TAP_TIMEOUT);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement is checked, and only before the tap timer fires; moving
                // never cancels the long-press timer.
                if (!mInLongPress && mHandler.hasMessages(TAP)) {
                    final float deltaX = event.getX() - mDownX;
                    if (Math.abs(deltaX) > mTouchSlop) {
                        mHandler.removeMessages(TAP);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                cancel();
                break;

        }
        return true;
    }

    private void handleActionUp() {
        // A release within 100ms still gets onDown, delivered after onSingleClick because the TAP
        // message is still pending. A release after a long press gives neither callback.
        if (!mInLongPress && mListener != null) {
            mListener.onSingleClick();
            if (mHandler.hasMessages(TAP)) {
                mListener.onDown();
            }
        }
    }

    private void cancel() {
        // onLongPressEnd is reported only if the long press actually fired, so a short press ends
        // silently.
        if (mInLongPress && mListener != null) {
            mListener.onLongPressEnd();
        }
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(TAP);
        mInLongPress = false;
    }

    private void dispatchLongPress() {
        mInLongPress = true;
        if (mListener != null) {
            mListener.onLongPress();
        }
    }

    private class GestureHandler extends Handler {

        GestureHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LONG_PRESS:
                    dispatchLongPress();
                    break;
                case TAP:
                    if (mListener != null) {
                        mListener.onDown();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnGestureListener {
        void onDown();

        void onSingleClick();

        void onLongPress();

        void onLongPressEnd();
    }

}

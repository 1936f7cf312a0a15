/*
 * A ScrollView that tells one listener about every scroll and about moves between three scroll
 * states: idle, touch scroll and fling. Touch events set and clear a touched flag. onScrollChanged
 * uses that flag to choose touch scroll or fling. After a release, or after any scroll with no
 * touch, a main-looper handler polls getScrollY at a fixed interval. It reports idle once two
 * polls in a row match and no touch is active.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.qqsports.logger.Loger;

public class ScrollViewEX extends ScrollView {
    private static final String TAG = ScrollViewEX.class.getName();

    private static final int MSG_SCROLL = 1;
    /**
     * Idle comes at least two intervals (about 160 ms) after the last restart, because the first
     * poll only records the position.
     */
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(ScrollViewEX scrollView, int scrollState);
        void onScroll(ScrollViewEX scrollView, boolean inTouch, int l, int t, int oldl, int oldt);

    }

    private OnScrollListener mOnScrollListener;
    private boolean mIsTouched = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ScrollViewEX(Context context) {
        super(context);
    }

    public ScrollViewEX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public boolean isScrolling() {
        return mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || mScrollState == OnScrollListener.SCROLL_STATE_FLING;
    }

    /**
     * Compares the last child's bottom plus bottom padding with the viewport bottom. For example,
     * child bottom 1000, padding 0, height 400 and scrollY 600 give diff 0, so it returns true;
     * with no children it returns false.
     */
    public boolean isScrolledToBottom() {
        View child;
        int diff;
        int count = getChildCount();
        if (count > 0) {
            child = getChildAt(count - 1);
            diff = (child.getBottom() + getPaddingBottom()) - (getHeight() + getScrollY());
            return diff == 0;
        } else {
            return false;
        }
    }

    public boolean isScrolledToTop() {
        return getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees ACTION_DOWN before any child, and the release while a child handles the
        // touch, so the touch is tracked even when a child handles it.
        handleDownEvent(ev);
        handleUpEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When this view handles the gesture itself, the release arrives here rather than through
        // intercept. Handling it twice only clears the flag again and restarts the timer.
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolls during a touch count as touch scroll. Any other scroll, such as a fling or a
        // programmatic scroll, counts as fling and pushes the idle check back.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }
        // The state is updated before onScroll, so the listener already sees the new state.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    // Polls the scroll position; once it stops changing and no touch is active, the state becomes idle.
    private final Handler mHandler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                // Marks that no position has been recorded yet. It is reset after idle so the next
                // cycle again needs two matching reads.
                private int lastScrollY = Integer.MIN_VALUE;

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_SCROLL) {
                        int y = getScrollY();
                        Loger.d(TAG, "handleMessage, lastY = " + lastScrollY + ", y = " + y);
                        // If one poll reads 300 and the next reads 300 with no touch, the state
                        // becomes idle. While a touch is active, polling continues even if the
                        // view is still.
                        if (!mIsTouched && lastScrollY == y) {
                            lastScrollY = Integer.MIN_VALUE;
                            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                        } else {
                            lastScrollY = y;
                            restartCheckStopTiming();
                        }
                        return true;
                    }
                    return false;
                }
            });

    private void restartCheckStopTiming() {
        // Removing the pending message first keeps at most one check queued.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    private void setScrollState(int scrollState) {
        // Repeated states are dropped, so onScrollStateChanged fires only on a real change.
        if (mScrollState != scrollState) {
            mScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    private void handleDownEvent(MotionEvent event) {
        // Only ACTION_DOWN sets the flag; move events leave it unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Loger.d(TAG, "handleEvent, action = " + event.getAction());
            mIsTouched = true;
        }
    }

    private void handleUpEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            // Cancel is treated like up so the flag cannot stay set after an aborted gesture.
            case MotionEvent.ACTION_CANCEL:
                Loger.d(TAG, "handleEvent, action = " + event.getAction());
                mIsTouched = false;
                restartCheckStopTiming();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued check so polling stops after detach; the last reported state is kept.
        mHandler.removeMessages(MSG_SCROLL);
    }
}

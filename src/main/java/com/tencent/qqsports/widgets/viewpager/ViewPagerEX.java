package com.tencent.qqsports.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, for good or for the current touch only, and that
 * tells whether it is at rest.
 */
public class ViewPagerEX extends ViewPager {
    private boolean mScrollable = true;
    private boolean mScrollableOnce = true;
    private int mScrollState = SCROLL_STATE_IDLE;

    public ViewPagerEX(Context context) {
        super(context);
        init();
    }

    public ViewPagerEX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        });
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * Applies to the touch going on (or the next one) until it ends.
     */
    public void setScrollableOnce(boolean scrollable) {
        mScrollableOnce = scrollable;
    }

    public boolean isScrollStateIdle() {
        return mScrollState == SCROLL_STATE_IDLE;
    }

    private boolean canScroll() {
        return mScrollable && mScrollableOnce;
    }

    private void resetOnceFlag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mScrollableOnce = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = canScroll() && super.onInterceptTouchEvent(ev);
        resetOnceFlag(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = canScroll() && super.onTouchEvent(ev);
        resetOnceFlag(ev);
        return result;
    }
}

/*
 * A horizontal scroller that holds the touch stream only while it can still scroll in the finger's
 * direction. Otherwise it lets the parent intercept the gesture and returns false.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qqsports.common.widget.HorizontalScrollViewEx;

/**
 * Description: 数据统计HorizontalScrollView的子类，仅在能朝手势方向滚动时阻止父容器拦截触摸事件
 */
public class MatchStatScoreHorizontalScrollView extends HorizontalScrollViewEx {

    private float mDownX;

    public MatchStatScoreHorizontalScrollView(Context context) {
        super(context);
    }

    public MatchStatScoreHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchStatScoreHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event records the start X and always reaches the superclass, so its scroll
        // tracking starts normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            return super.onTouchEvent(ev);
        }

        // Direction is measured from the down point, not the previous event. Example: down at 100
        // and now at 140 gives -1; at the left edge canScrollHorizontally(-1) is false, so the
        // parent may take over.
        int direction = ev.getX() > mDownX ? -1 : 1;
        boolean canScroll = canScrollHorizontally(direction);
        if (canScroll) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(ev);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }
}

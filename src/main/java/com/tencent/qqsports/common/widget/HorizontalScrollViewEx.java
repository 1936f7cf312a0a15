/*
 * A horizontal scroll container that forwards every scroll offset change to one optional listener,
 * so outside code can react to scrolling.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEx extends HorizontalScrollView {
    // 滑动事件变化监听器
    private OnScrollChangedListener mOnScrollChangedListener = null;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The base class updates first; the listener then gets the new and previous offsets, and
        // nothing is forwarded while no listener is set.
        super.onScrollChanged(x, y, oldX, oldY);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    // 滑动事件监听器接口
    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}

/*
 * CoordinatorLayout that serves as a hub for two listener groups. On each measure pass it compares
 * the incoming height spec size with the previous one and, when both are positive and differ,
 * notifies height-change listeners before its children are measured. It also passes nested scroll
 * offset, state and range values, supplied by outside callers through the notify methods, to
 * registered INestedScrollListener views such as EscapeBottomFrameLayout. Touch handling is the
 * superclass behavior with debug logging added.
 */
package com.tencent.qqsports.widgets.escapelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.ime.IBeforeMeasureHeightChangeListener;
import com.tencent.qqsports.widgets.ime.IMEWindowMonitor;

public class CoordinatorLayoutEx extends CoordinatorLayout implements IMEWindowMonitor {
    private static final String TAG = "CoordinatorLayoutEx";

    /**
     * -1 marks "not measured yet", so the first pass only records a height and never notifies.
     */
    private int mOldMeasuredHeight = -1;
    private int mNewMeasuredHeight = -1;

    private ListenerManager<IBeforeMeasureHeightChangeListener> mNotifyManager = new ListenerManager<>();
    private ListenerManager<INestedScrollListener> mNestedScrollStateListeners = new ListenerManager<>();

    public CoordinatorLayoutEx(final Context context) {
        super(context);
    }

    public CoordinatorLayoutEx(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayoutEx(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mNewMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a spec height going from 1800 to 1200 notifies with new 1200 and old 1800;
        // passes with a zero size are ignored.
        if (mOldMeasuredHeight > 0 && mNewMeasuredHeight > 0 && mNewMeasuredHeight != mOldMeasuredHeight) {
            mNotifyManager.startNotifyBack(mNotifyCallBack);
        }
        // The old height is updated only after notifying, because the callback reads both fields
        // and would otherwise see equal values.
        mOldMeasuredHeight = mNewMeasuredHeight;
        // Listeners are called before children are measured with the new spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addMeasureHeightChangeListener(IBeforeMeasureHeightChangeListener listener) {
        mNotifyManager.addListener(listener);
    }


    @Override
    public void removeMeasureHeightChangeListener(IBeforeMeasureHeightChangeListener listener) {
        mNotifyManager.removeListener(listener);
    }

    /**
     * Shared callback that reads the fields at notify time, so it carries whatever new and old
     * heights onMeasure has just set.
     */
    private ListenerManager.INotifyCallBack mNotifyCallBack = o -> ((IBeforeMeasureHeightChangeListener) o)
            .onMeasureHeightChanged(mNewMeasuredHeight, mOldMeasuredHeight);

    public void registerNestScrollStateListener(INestedScrollListener listener) {
        mNestedScrollStateListeners.addListener(listener);
    }

    public void unregisterNestScrollStateListener(INestedScrollListener listener) {
        mNestedScrollStateListeners.removeListener(listener);
    }

    /**
     * Called from outside this class; offset and range reach the registered scroll listeners
     * unchanged.
     */
    public void notifyScrolled(int verticalOffset, int totalScrollRange) {
        mNestedScrollStateListeners.startNotifyBack(o -> ((INestedScrollListener)o).onNestedScrolled(verticalOffset, totalScrollRange));
    }

    public void notifyScrollStateChanged(int scrollState) {
        mNestedScrollStateListeners.startNotifyBack(o -> ((INestedScrollListener)o).onNestedScrollStateChanged(scrollState));
    }

    public void notifyScrollRangeChanged(int totalScrollRange) {
        mNestedScrollStateListeners.startNotifyBack(o -> ((INestedScrollListener)o).onNestedScrollRangeChanged(totalScrollRange));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = super.onInterceptTouchEvent(ev);
        Loger.d(TAG, "onInterceptTouchEvent, isIntercept: " + isIntercept);
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isHandle = super.onTouchEvent(ev);
        Loger.d(TAG, "onTouchEvent, isHandled: " + isHandle);
        return isHandle;
    }
}

/*
 * Calls a callback when a RecyclerView stops scrolling: on the switch to SCROLL_STATE_IDLE, and
 * also during a drag when a throttled onScrolled sample shows at most one pixel of movement along
 * the LinearLayoutManager's orientation. The constructor adds the instance as a scroll listener,
 * so building it does all the wiring. setListener swaps the target at any time, and null silences
 * it.
 */
package com.tencent.qqsports.recycler.wrapper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.logger.Loger;

/**
 * 滑动空闲时回调通知，用于上报数据
 * 支持横向/竖向滑动
 */
public class ReportScrollIdleListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "ReportScrollIdleListener";

    /**
     * Minimum milliseconds between drag-time checks. Since lastCheckTimeInMs starts at 0, the
     * first sample is always checked, and after a check at time t the next can happen at t+160 or
     * later.
     */
    private static final int SCROLL_IDLE_CHECK_TIME = 160;
    /**
     * A delta of 1 or -1 counts as stopped; 2 does not.
     */
    private static final int SCROLL_IDLE_THRESHOLD = 1;//滑动停止判断，用于onScrolled
    private long lastCheckTimeInMs;
    /**
     * Holds a SCROLL_STATE_* value; its initial 0 equals SCROLL_STATE_IDLE.
     */
    private long scrollState;
    private IScrollIdleListener listener;

    public ReportScrollIdleListener(RecyclerView recyclerView) {
        ObjectHelper.requireNotNull(recyclerView, "the recyclerView must not be null!");
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        Loger.d(TAG, "-->onScrollStateChanged()--newState=" + newState);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyScrollIdle(recyclerView);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        long curernt = System.currentTimeMillis();
        Loger.d(TAG, "-->onScrolled(dx=" + dx + ",dy=" + dy + ")" +
                "--scrollState=" + scrollState + "--timeCheck=" + (curernt - lastCheckTimeInMs));
        // Checked only while dragging, so a fling (SETTLING) reports only when it reaches IDLE.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
                curernt - lastCheckTimeInMs >= SCROLL_IDLE_CHECK_TIME) {
            int orientation = getLayoutManagerOrientation(recyclerView);
            // Any other layout manager yields -1, so no mid-drag report is made, though the check
            // time below still moves forward.
            if (orientation == RecyclerView.HORIZONTAL) {
                if (isRecyclerViewIdle(dx)) {
                    notifyScrollIdle(recyclerView);
                }
            } else if (RecyclerView.VERTICAL == orientation) {
                if (isRecyclerViewIdle(dy)) {
                    notifyScrollIdle(recyclerView);
                }
            }
            // Updated after every check, whether or not a report was made, which gives the 160 ms
            // spacing.
            lastCheckTimeInMs = curernt;
        }
    }

    public void setListener(IScrollIdleListener listener) {
        this.listener = listener;
    }

    private void notifyScrollIdle(RecyclerView recyclerView) {
        Loger.d(TAG, "-->notifyScrollIdle()--listener:" + listener+",recyclerView:"+recyclerView);
        if (listener != null) {
            listener.notifyScrollIdle(recyclerView);
        }
    }

    private static int getLayoutManagerOrientation(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
        }
        return -1;
    }

    private static boolean isRecyclerViewIdle(int delta) {
        return Math.abs(delta) <= SCROLL_IDLE_THRESHOLD;
    }

    @FunctionalInterface
    public interface IScrollIdleListener {
        void notifyScrollIdle(RecyclerView recyclerView);
    }
}

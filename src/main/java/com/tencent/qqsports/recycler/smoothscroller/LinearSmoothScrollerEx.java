/*
 * Smoothly scrolls a RecyclerView to a target position, settles that item with a configurable
 * alignment plus a fixed pixel offset, and moves at a constant per-pixel speed. smoothScroll2Pos
 * sets the target and hands this scroller to the layout manager. During the scroll the layout
 * manager calls back into calculateTimeForScrolling and calculateDtToFit. The stored alignment
 * replaces the snapPreference argument on whichever axis calculateDtToFit is asked about.
 */
package com.tencent.qqsports.recycler.smoothscroller;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSmoothScrollerEx extends LinearSmoothScroller {
    // 设置垂直滚动对齐方式
    public static final int SNAP_TO_CENTER = 2;
    /**
     * Sentinel value: when mVerticalSnapPreference holds it, getVerticalSnapPreference defers to
     * the superclass.
     */
    private static final int SNAP_INVALID = Integer.MAX_VALUE;
    /**
     * At 0.5 ms per pixel, a 600 px scroll takes 300 ms.
     */
    private static final float DEFAULT_SPEED_MILLISECONDS_PER_PIXEL = 0.5f;
    private float speedMilliSecondsPerPixel = DEFAULT_SPEED_MILLISECONDS_PER_PIXEL;
    /**
     * Pixels added to the distance from every alignment branch, so the target settles shifted from
     * its exact alignment.
     */
    private int mSnapOffset;
    /**
     * Defaults to centring, and is matched against the superclass SNAP_TO_* constants in
     * calculateDtToFit.
     */
    private int mVerticalSnapPreference = SNAP_TO_CENTER;
    public LinearSmoothScrollerEx(Context context) {
        super(context);
    }

    // Optional. You can change the speed of scroll of the list
    public void setSpeedMilliSecondsPerPixel(float speedMilliSecondsPerPixel) {
        this.speedMilliSecondsPerPixel = speedMilliSecondsPerPixel;
    }

    public void setSnapOffset(int snapOffset) {
        mSnapOffset = snapOffset;
    }

    public void setVerticalSnapPreference(int verticalSnapPreference) {
        mVerticalSnapPreference = verticalSnapPreference;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return (mVerticalSnapPreference != SNAP_INVALID) ? mVerticalSnapPreference :
                super.getVerticalSnapPreference();
    }

    // Optional. If you want to grab the time take to do the scroll
    // this is where you should override it.
    @Override
    protected int calculateTimeForScrolling(int dx) {
        // Direction is ignored and partial milliseconds round up, e.g. dx = -301 at 0.5 gives
        // ceil(150.5) = 151 ms.
        return (int) Math.ceil(Math.abs(dx) * speedMilliSecondsPerPixel);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                int snapPreference) {
        final int dt;
        int myVerticalSnapPreference = mVerticalSnapPreference;
        switch (myVerticalSnapPreference) {
            case SNAP_TO_CENTER:
                // Distance between the two midpoints, with integer division truncating, e.g. box
                // 0..1000 (mid 500) and view 200..300 (mid 250) give 250 + mSnapOffset.
                dt = (boxStart + ((boxEnd - boxStart) / 2))
                        - (viewStart + ((viewEnd - viewStart) / 2)) + mSnapOffset;
                break;
            case SNAP_TO_START:
                dt = (boxStart - viewStart) + mSnapOffset;
                break;
            case SNAP_TO_END:
                dt = (boxEnd - viewEnd) + mSnapOffset;
                break;
            // Moves only when needed: a view starting before the box aligns its start, a view
            // ending past the box aligns its end, and a fully contained view returns 0 without the
            // offset.
            case SNAP_TO_ANY:
                int startDiff = boxStart - viewStart;
                if (startDiff > 0) {
                    dt = startDiff + mSnapOffset;
                } else {
                    int endDiff = boxEnd - viewEnd;
                    if (endDiff >= 0) {
                        return 0;
                    }
                    dt = endDiff + mSnapOffset;
                }
                break;
            default:
                // Any other preference, including SNAP_INVALID, means no movement.
                return 0;
        }

        return dt;
    }

    /**
     * 让更多子view居中显示
     */
    public void smoothScroll2Pos(int pos, RecyclerView recyclerView) {
        // With no RecyclerView or no layout manager nothing happens and the target position is
        // left unset.
        RecyclerView.LayoutManager lm = recyclerView != null ? recyclerView.getLayoutManager() : null;
        if (lm != null) {
            setTargetPosition(pos);
            lm.startSmoothScroll(this);
        }
    }
}

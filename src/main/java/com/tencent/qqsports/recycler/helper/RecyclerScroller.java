/*
 * Brings a data position of a RecyclerViewEx into view, choosing between a smooth scroll and an
 * immediate jump. scrollIntoScreen converts the visible adapter range into data positions and does
 * nothing when the target lies strictly inside that range. Otherwise it hands off to the top/left
 * or bottom/right helper. Nearby targets use a LocateScroller that aligns the item's start or end
 * edge, started at once or after the next global layout. Distant targets, or smoothScroll false,
 * jump synchronously. Data position plus header count gives the adapter position.
 */
package com.tencent.qqsports.recycler.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.adapter.BaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/**
 * 提供滚动相关静态方法<br>
 */
public final class RecyclerScroller {
    private static final String TAG = "RecyclerScroller";
    /**
     * Targets more than this many positions beyond the visible edge skip the smooth animation and
     * jump directly.
     */
    private static final int DIRECT_LOCATE_THRETHOLD = 10;
    private static final int LOCATE_START = 1;
    private static final int LOCATE_END = 2;

    public static void scrollIntoScreen(RecyclerViewEx recyv, int pos, int locateMode, int offset, boolean smoothScroll) {
        if (cannotScroll(recyv, pos)) {
            return;
        }
        // cannotScroll has already rejected adapters of other types, so this cast does not fail.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyv.getAdapter();
        int firstVisiPos = recyv.getFirstVisiblePosition();
        int lastVisiPos = recyv.getLastVisiblePosition();
        int dataFirstVisiPos = adapter.getItemPosFromAdapterPos(firstVisiPos);
        int dataLastVisiPos = adapter.getItemPosFromAdapterPos(lastVisiPos);
        Loger.d(TAG, "asyncScrollToPos, pos = " + pos + ", first = " + dataFirstVisiPos + ", last = " + dataLastVisiPos);
        // Header views precede data rows, so adding the header count turns the data position into
        // the adapter position that the smooth scroller targets.
        int scrollPos = pos + recyv.getHeaderCount(); //adapter pos
        // The comparisons are strict, so a target equal to the first or last visible data position
        // is still scrolled, since those edge rows can be only partly shown.
        if (pos > dataFirstVisiPos && pos < dataLastVisiPos) { // if fully visible in screen. do nothing
            Loger.d(TAG, "asyncScrollToPos. fully in screen, ignore...");
        } else if (pos <= dataFirstVisiPos) {
            scrollAtTopOrLeft(recyv, pos, locateMode, offset, smoothScroll, dataFirstVisiPos, scrollPos);
        } else if (pos >= dataLastVisiPos) { //bottom or end
            scrollAtBottomOrRight(recyv, pos, locateMode, offset, smoothScroll, lastVisiPos, scrollPos);
        }
    }

    private static void scrollAtBottomOrRight(RecyclerViewEx recyv, int pos, int locateMode, int offset, boolean smoothScroll, int lastVisiPos, int scrollPos) {
        // Scrolls smoothly only when the target is at most 10 positions past the given last
        // visible position: pos 25 with lastVisiPos 20 animates, while pos 40 jumps.
        if (smoothScroll && pos - lastVisiPos <= DIRECT_LOCATE_THRETHOLD) {
            // Argument order matters: the scroller's locateMode field receives the direction, its
            // startOffset receives the caller's locateMode, and its endOffset receives offset.
            LocateScroller scroller = getScroller(recyv.getContext(), scrollPos, LOCATE_END, locateMode, offset);
            asyncSmoothScrollExecute(recyv, scroller);
        } else {
            syncScrollToItem(recyv, pos, LOCATE_END, locateMode);
        }
    }

    private static void scrollAtTopOrLeft(RecyclerViewEx recyv, int pos, int locateMode, int offset, boolean smoothScroll, int firstVisiPos, int scrollPos) {
        // Mirrors the end case: with a first visible data position of 30, pos 22 animates and pos
        // 12 jumps.
        if (smoothScroll && firstVisiPos - pos <= DIRECT_LOCATE_THRETHOLD) { //locate at start
            LocateScroller scroller = getScroller(recyv.getContext(), scrollPos, LOCATE_START, locateMode, offset);
            asyncSmoothScrollExecute(recyv, scroller);
        } else {
            syncScrollToItem(recyv, pos, LOCATE_START, locateMode);
        }
    }

    /**
     * Rejects a null view, a negative position, a missing adapter, or an adapter that is not a
     * BaseRecyclerAdapter, because the position mapping needs that adapter type.
     */
    private static boolean cannotScroll(RecyclerViewEx recyv, int pos) {
        return recyv == null || pos < 0 || recyv.getAdapter() == null || !(recyv.getAdapter() instanceof BaseRecyclerAdapter);
    }

    private static void syncScrollToItem(RecyclerViewEx recyv, int pos, int direction, int locateMode) {
        Loger.d(TAG, "syncScrollToItem, dataPos = " + pos + ", locateMode = " + direction + ", startOffset = " + locateMode);
        // In the start case, the caller's locateMode value is handed over as the offset and the
        // view maps the data position itself. The end case adds the headers here and lets the
        // layout manager bring that adapter position into view.
        if (direction == LOCATE_START) {
            recyv.scrollToItemPosWithOffset(pos, locateMode);
        } else if (direction == LOCATE_END) {
            recyv.scrollToPosition(pos + recyv.getHeaderCount());
        }
    }

    private static LocateScroller getScroller(Context context, int pos, int direction, int locateMode, int offset) {
        LocateScroller scroller = new LocateScroller(context, direction, locateMode, offset);
        scroller.setTargetPosition(pos);
        return scroller;
    }

    private static void asyncSmoothScrollExecute(final RecyclerViewEx recyv, final RecyclerView.SmoothScroller scroller) {
        Loger.d(TAG, "asyncSmoothScrollExecute");
        final RecyclerView.LayoutManager layoutManager = recyv.getLayoutManager();
        if (layoutManager != null) {
            // While a layout is running or still pending, the start waits for the next global
            // layout pass. If the observer is no longer alive, the scroll is dropped.
            if (!recyv.isInLayout() && !recyv.isComputingLayout() && !recyv.isLayoutRequested()) {
                Loger.d(TAG, "asyncSmoothScrollExecute, execute");
                layoutManager.startSmoothScroll(scroller);
            } else {
                Loger.d(TAG, "asyncSmoothScrollExecute, waiting for layout");
                ViewTreeObserver vto = recyv.getViewTreeObserver();
                if (vto != null && vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Loger.d(TAG, "asyncSmoothScrollExecute - onGlobalLayout");
                            layoutManager.startSmoothScroll(scroller);
                            // Removing the listener right after starting makes the deferred scroll
                            // run once rather than on every later layout.
                            ViewUtils.removeGlobalOnLayoutListener(recyv, this);
                        }
                    });
                }
            }
        }
    }

    /**
     * scroller封装<br>
     */
    private static class LocateScroller extends LinearSmoothScroller {
        private int locateMode;
        private int startOffset;
        private int endOffset;

        public LocateScroller(Context context, int locateMode, int startOffset, int endOffset) {
            super(context);
            this.locateMode = locateMode;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return super.calculateTimeForScrolling(dx);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, equal to 20 ms per inch of travel. At 480 dpi this is about
            // 0.042 ms per pixel, so 1000 px takes roughly 42 ms.
            return 20f / displayMetrics.densityDpi;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns how far to move the target view, where locateMode holds the direction. For
            // END with boxEnd 1000, viewEnd 1200 and endOffset 0, the result is -200, which puts
            // the view's end edge on the box's end edge. START aligns the start edges and then
            // adds startOffset. snapPreference is ignored.
            if (locateMode == LOCATE_END) { //从上往下滚动，对齐到底部
                return boxEnd - viewEnd + endOffset;
            } else if (locateMode == LOCATE_START) {
                return boxStart - viewStart + startOffset;
            } else {
                // Any other value leaves the view where it lands; the helpers in this class pass
                // only LOCATE_START or LOCATE_END.
                return 0;
            }
        }
    }
}

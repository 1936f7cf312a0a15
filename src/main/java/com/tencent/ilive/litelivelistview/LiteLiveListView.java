/*
 * Drives pull-to-refresh and load-more from touch and scroll callbacks. onTouchEvent grows the
 * header with the finger, and on release either starts a refresh or collapses the header. onScroll
 * fires load-more when the last row shows. Both are latched by mRefreshing and mLoadingMore until
 * the host calls stopRefresh or stopLoadMore, so the listener hears once per cycle. Header and
 * footer are the same view class, driven through setVisibleHeight and setState.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list with pull-down refresh and load-more at its end. Pulling the first row down opens the
 * header (at PULL_RATE of the finger's travel); released past REFRESH_HEIGHT it refreshes until
 * stopRefresh(). Reaching the last row asks once for more, until stopLoadMore() or the next
 * data change.
 */
public class LiteLiveListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger pixels per header pixel: a 90 px drag opens the header by 50 px.
     */
    static final float PULL_RATE = 1.8f;

    private final LiteLiveListViewHeader mHeader;
    private final LiteLiveListViewHeader mFooter;
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is under way, and every event other
     * than down and move resets it.
     */
    private float mLastY = -1;

    public LiteLiveListView(Context context) {
        this(context, null);
    }

    public LiteLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 180 px at density 3. It is both the release threshold and
        // the height the header holds while refreshing.
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LiteLiveListViewHeader(context);
        // Added as not selectable, so the header and footer rows are not item clicks.
        addHeaderView(mHeader, null, false);
        mFooter = new LiteLiveListViewHeader(context);
        addFooterView(mFooter, null, false);
        // Registers this view for onScroll, which is where load-more is triggered.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public LiteLiveListViewHeader getFooterView() {
        return mFooter;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeader.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // The footer shows only when both flags allow it; a height of 0 hides it.
        mFooter.setVisibleHeight(enable && mLoadMoreEnable ? mRefreshHeight : 0);
    }

    public void disableHeader() {
        mPullRefreshEnable = false;
        mHeader.setVisibleHeight(0);
    }

    public void disableLoadMore() {
        mLoadMoreEnable = false;
        // Clearing the latch lets load-more fire again after enableLoadMore.
        mLoadingMore = false;
        mFooter.setVisibleHeight(0);
    }

    public void enableLoadMore() {
        mLoadMoreEnable = true;
        // Reapplies the last setPullLoadEnable value, so the footer comes back only if pull-load
        // was on.
        setPullLoadEnable(mPullLoadEnable);
    }

    public void stopRefresh() {
        // STATE_FINISH is set only when a refresh was running; in every case the header then
        // collapses and returns to normal.
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setState(LiteLiveListViewHeader.STATE_FINISH);
        }
        mHeader.setVisibleHeight(0);
        mHeader.setState(LiteLiveListViewHeader.STATE_NORMAL);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mFooter.setState(LiteLiveListViewHeader.STATE_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down starts from its own position, which gives a
                // delta of zero.
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only at the top of the list and when no refresh is
                // running. An already opened header also follows upward moves, so it can shrink
                // back.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Example at density 2 (threshold 120): a header at 40 px with a 36 px
                    // downward move gives 40 + 20 = 60, so the state stays normal.
                    int height = (int) (mHeader.getVisibleHeight() + deltaY / PULL_RATE);
                    mHeader.setVisibleHeight(height);
                    mHeader.setState(height > mRefreshHeight
                            ? LiteLiveListViewHeader.STATE_READY : LiteLiveListViewHeader.STATE_NORMAL);
                    // Keeps the first row pinned while the header grows.
                    setSelection(0);
                }
                break;
            default:
                // Every action other than down and move ends the gesture here, including up,
                // cancel and pointer changes.
                mLastY = -1;
                // Released past the threshold: the refresh is latched, the header snaps to the
                // threshold height, and the listener is told once.
                if (mPullRefreshEnable && !mRefreshing && mHeader.getVisibleHeight() > mRefreshHeight) {
                    mRefreshing = true;
                    mHeader.setState(LiteLiveListViewHeader.STATE_REFRESHING);
                    mHeader.setVisibleHeight(mRefreshHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    // Not pulled far enough, so the header collapses; during a refresh it keeps
                    // its height.
                    mHeader.setVisibleHeight(0);
                }
                break;
        }
        // The event still reaches ListView, so scrolling and clicks work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list must hold more than the header and footer. For example, 2 data rows plus header
        // and footer give 4 > 2; with first 0 and 4 visible, 0 + 4 >= 4 fires.
        if (mPullLoadEnable && mLoadMoreEnable && !mLoadingMore && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoadingMore = true;
            mFooter.setState(LiteLiveListViewHeader.STATE_REFRESHING);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // New data also releases the load-more latch, so reaching the end again asks once more.
        mLoadingMore = false;
    }
}

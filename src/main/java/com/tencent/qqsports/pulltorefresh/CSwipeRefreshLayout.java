/*
 * Extends SwipeRefreshLayout so that one view coordinates pull-down refresh with load-more at the
 * bottom of its list child. After inflation it routes the swipe gesture to its own onRefresh and
 * picks the first AbsListView or RecyclerView child. If that child implements
 * IPullToRefreshExList, the layout gives it a footer view and receives its scroll triggers. The
 * client's refresh and load-more callbacks are not started while the other is running; the later
 * request is recorded in mPendingOperation. The client must call onDataComplete after each refresh
 * or load to stop the spinner, clear the loading flag and reset the footer.
 */
package com.tencent.qqsports.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.pulltorefresh.footer.PullToRefreshFooterView;

public class CSwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, IScrollTriggerMoreListener {
    private static final String TAG = "CSwipeRefreshLayout";

    /**
     * Values for mPendingOperation: the operation that was requested while the other one was
     * running.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View mTargetView;
    private boolean mIsLoadingMore = false;
    /**
     * Flags passed to the last onDataComplete. While either is true, scroll and footer-click
     * triggers do nothing.
     */
    private boolean mIsHideFoot;
    private boolean mIsPageOver;

    private com.tencent.qqsports.pulltorefresh.OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private View mFooterView;
    private int mPendingOperation = STATUS_NONE;

    public CSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The setOnRefreshListener(this) call that follows binds to the inherited
        // SwipeRefreshLayout overload, because this class does not implement the custom
        // OnRefreshListener. The swipe gesture therefore calls onRefresh below, which forwards to
        // mOnRefreshListener.
        super.onFinishInflate();
        // init refresh view, and add more view if support
        setOnRefreshListener(this);
        ensureTargetView();
        // Without a matching list child, mTargetView stays null and no footer or load-more trigger
        // is installed.
        if (mTargetView instanceof IPullToRefreshExList) {
            mFooterView = new PullToRefreshFooterView(getContext());
            mFooterView.setOnClickListener((View v) ->  {
                Loger.d(TAG, "onClick event to trigger more ....");
                onScrollTriggerMore();
            });
            ((IPullToRefreshExList) mTargetView).addFooter(mFooterView);
            ((IPullToRefreshExList) mTargetView).setScrollTriggerMoreListener(this);
        }
    }

    private void ensureTargetView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof AbsListView || view instanceof RecyclerView) {
                mTargetView = view;
                break;
            }
        }
    }

    /**
     * Overloads the inherited setter with the package's own listener type. This stores the client
     * callback, which is separate from the gesture listener.
     */
    public void setOnRefreshListener(com.tencent.qqsports.pulltorefresh.OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void forceRefresh() {
        if (!isLoadingMore()) {
            // setRefreshing(true) only shows the spinner, so onRefresh is called by hand to start
            // the load.
            setRefreshing(true);
            onRefresh();//模拟onRefresh的回调场景
        }
    }

    public void onDataComplete(boolean isPageOver) {
        onDataComplete(false, isPageOver);
    }

    public void onDataComplete(boolean isHideFoot, boolean isPageOver) {
        mIsHideFoot = isHideFoot;
        mIsPageOver = isPageOver;
        // Ends whichever operation is showing, checking refresh first. The loading flag and the
        // footer are reset either way.
        if (isRefreshing()) {
            Loger.d(TAG, "isRefreshing , isHideFoot: " + isHideFoot + ", isPageOver: " + isPageOver);
            setRefreshing(false);
        } else if (isLoadingMore()) {
            Loger.d(TAG, "mIsLoadingMore , isHideFoot: " + isHideFoot + ", isPageOver: " + isPageOver);
            setLoadingMore(false);
        }
        mIsLoadingMore = false;
        if (mFooterView instanceof SwipeTrigger) {
            ((SwipeTrigger) mFooterView).onReset(mIsHideFoot, mIsPageOver);
        }
        // A refresh requested during load-more starts now. The pending value, whatever it was, is
        // then cleared.
        if (mPendingOperation == STATUS_REFRESHING && mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
        mPendingOperation = STATUS_NONE;
    }

    /**
     * false resets the footer and the flag only if a load is running; true goes through
     * onScrollTriggerMore and its guards.
     */
    private void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            if (isLoadingMore()) {
                if (mFooterView instanceof SwipeTrigger) {
                    ((SwipeTrigger) mFooterView).onReset(mIsHideFoot, mIsPageOver);
                }
                mIsLoadingMore = false;
            }
        } else {
            onScrollTriggerMore();
        }
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    @Override
    public void onScrollTriggerMore() {
        Loger.d(TAG, "onScrollTriggerMore, isPageOver: " + mIsPageOver + ", isHideFoot: " + mIsHideFoot);
        // Nothing happens on the last page, while the footer is hidden, or while a load is already
        // running. The footer is told to show loading even when the load is only deferred behind a
        // running refresh.
        if (!mIsPageOver && !mIsHideFoot && !isLoadingMore()) {
            if (mFooterView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
            }
            if (isRefreshing()) {
                mPendingOperation = STATUS_LOADING_MORE;
            } else {
                mIsLoadingMore = true;
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture and by forceRefresh. While a load-more runs, the refresh is
        // deferred until onDataComplete.
        if (!isLoadingMore()) {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }

        } else {
            mPendingOperation = STATUS_REFRESHING;
        }
    }
}

/*
 * Runs a horizontal list that asks for earlier items when scrolling settles at the left edge and
 * for later items when it settles at the right edge. The header and footer views hold the visible
 * in-progress flags. mCurrentNetRequest records which callback is outstanding, and
 * mPendingNetRequest holds the other request to run once that one finishes. Callers must answer
 * onMorePrev with onGetMorePrev and onMoreNext with onGetMoreNext, and a reply that does not match
 * mCurrentNetRequest is ignored. When the adapter reports a full change and few items remain, both
 * spinners are stopped.
 */
package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.adapter.BaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

public class HorizPullLoadMoreRecyclerView extends RecyclerViewEx {
    private static final String TAG = "HorizPullLoadMoreRecyclerView";
    private static final int HEADER_TYPE_NORMAL = 1;
    private static final int FOOTER_TYPE_NORMAL = 1;
    
    /**
     * Default for the XML limit attribute, read only when hiding for few items is enabled.
     */
    private static final int ITEM_COUNT_FOR_HIDE_FOOTER = 6;

    private boolean mAutoLoadMore = true;
    private boolean mHideHeaderFooterForFewItem = true;
    /**
     * Keeps 2 when the XML turns hiding off, but onItemCntChange then never reads it.
     */
    private int mHideHeaderFooterLimit = 2;
    /**
     * Stored from the latest reply. While true, the idle-scroll check no longer starts the
     * matching request, but a direct call to startRefresh or startLoadMore does not check it.
     */
    private boolean mMorePrevOver = false;
    private boolean mMoreNextOver = false;
    private int mHeaderType = HEADER_TYPE_NORMAL;
    private int mFooterType = FOOTER_TYPE_NORMAL;
    private HorizLeftHeaderView mHeaderView;
    private HorizRightFooterView mFooterView;

    private static final int NET_REQUEST_NONE = -1;
    private static final int NET_REQUEST_REFRESH = 1;
    private static final int NET_REQUEST_LOADING = 2;
    /**
     * Holds a request that was asked for while the other kind was still running, and runs it once
     * that one finishes.
     */
    private int mPendingNetRequest = NET_REQUEST_NONE;
    /**
     * Set just before a listener callback and cleared when the matching onGetMore* reply arrives;
     * it gates which reply is accepted.
     */
    private int mCurrentNetRequest = NET_REQUEST_NONE; // 当前正在请求网络的状态

    private IPullLoadMore mRefreshListener;

    public HorizPullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public HorizPullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizPullLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context, attrs);
    }

    private void initWithContext(Context context, AttributeSet attrs) {
        initAttrFromXml(context, attrs);
        // The horizontal LinearLayoutManager is what makes the canScrollHorizontally edge checks
        // below meaningful.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                HorizPullLoadMoreRecyclerView.this.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                HorizPullLoadMoreRecyclerView.this.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Runs after initAttrFromXml because the header and footer types decide whether these
        // views are created at all.
        initHeaderView();
        initFooterView();
    }

    private void initAttrFromXml(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullLoadMore);
        try {
            mHeaderType = ta.getInt(R.styleable.PullLoadMore_header_type, HEADER_TYPE_NORMAL);
            mFooterType = ta.getInt(R.styleable.PullLoadMore_footer_type, FOOTER_TYPE_NORMAL);
            mAutoLoadMore = ta.getBoolean(R.styleable.PullLoadMore_nauto_load_more, true);
            mHideHeaderFooterForFewItem = ta.getBoolean(R.styleable.PullLoadMore_nhide_footer_for_few_item, true);
            if (mHideHeaderFooterForFewItem) {
                mHideHeaderFooterLimit = ta.getInt(R.styleable.PullLoadMore_nhide_footer_limit, ITEM_COUNT_FOR_HIDE_FOOTER);
                Loger.d(TAG, "mHideHeaderFooterForFewItem: " + mHideHeaderFooterForFewItem + ", " +
                        "mHideHeaderFooterLimit: " + mHideHeaderFooterLimit);
            }
            Loger.d(TAG, "mFooterType=" + mFooterType + ", mHeaderType: " + mHeaderType + ", mAutoLoadMore: " +
                    mAutoLoadMore);
        } finally {
            // A TypedArray must be recycled, so this sits in finally and runs even if reading an
            // attribute throws.
            ta.recycle();
        }
    }

    private void initHeaderView() {
        // Any header type other than 1 leaves mHeaderView null, which turns off refresh entirely
        // because canStartRefresh and startRefresh both require it.
        if (mHeaderType == HEADER_TYPE_NORMAL) {
            mHeaderView = new HorizLeftHeaderView(getContext());
            addHeader(mHeaderView);
        }
    }

    private void initFooterView() {
        if (mFooterType == FOOTER_TYPE_NORMAL) {
            mFooterView = new HorizRightFooterView(getContext());
            addFooter(mFooterView);
        }
    }

    /**
     * 列表是否滑动到最右头了，需要为true才可开始加载更多
     */
    public boolean isListAtRight() {
        // canScrollHorizontally(1) is false when no content lies further right, and that includes
        // a list short enough to fit in the view.
        boolean isAtRight = !canScrollHorizontally(1);
        Loger.d(TAG, "isAtRight: " + isAtRight);
        return isAtRight;
    }

    /**
     * 列表是否滑动到最左头了，需要为true才可开始刷新
     */
    public boolean isListAtLeft() {
        boolean isAtLeft = !canScrollHorizontally(-1);
        Loger.d(TAG, "isAtLeft: " + isAtLeft);
        return isAtLeft;
    }

    private void onScrolled(RecyclerView list, int dx, int dy) {

    }

    private void onScrollStateChanged(RecyclerView rv, int scrollState) {
        Loger.d(TAG, "onScrollStateChanged, scrollState: " + scrollState + ", mAutoLoadMore: " + mAutoLoadMore +
                ", mMoreNextOver: " + mMoreNextOver + ", mMorePrevOver: " + mMorePrevOver);
        // Only the idle state is checked, so nothing fires mid-drag or mid-fling. When the list
        // fits on screen both edges test true, and the refresh branch wins.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (canStartRefresh()) {
                startRefresh();
            } else if (canLoadMore()) {
                Loger.w(TAG, "Already reach bottom, auto load more");
                startLoadMore();
            }
        }
    }

    /**
     * Load-more starts only with a footer, auto-load on, the list at the right edge, no load or
     * refresh running, and the later side not yet exhausted.
     */
    private boolean canLoadMore() {
        return mFooterView != null &&
                mAutoLoadMore &&
                isListAtRight() &&
                !mFooterView.isLoading() &&
                !mMoreNextOver &&
                !(mHeaderView != null && mHeaderView.isRefreshing());
    }

    private boolean canStartRefresh() {
        return mHeaderView != null &&
                isListAtLeft() &&
                !mMorePrevOver &&
                !mHeaderView.isRefreshing() &&
                !(mFooterView != null && mFooterView.isLoading());
    }

    /**
     * 开启刷新
     */
    public void startRefresh() {
        if (mHeaderView == null) {
            return;
        }
        Loger.d(TAG, "startRefresh(), mPullRefreshing=" + mHeaderView.isRefreshing());
        // A refresh is refused while either request is in progress, so at most one spinner runs at
        // a time.
        if (mHeaderView.isRefreshing() || (mFooterView != null && mFooterView.isLoading())) {
            return;
        }
        // The header is marked refreshing before the listener is called, so a repeat call returns
        // at the check above.
        mHeaderView.onRefresh();
        // 刷新数据
        if (mRefreshListener != null) {
            if (mFooterView != null && mFooterView.isLoading()) { // 加载更多还未结束
                mPendingNetRequest = NET_REQUEST_REFRESH;
            } else {
                // mCurrentNetRequest is set before the callback, so a listener that replies
                // synchronously through onGetMorePrev is still accepted.
                mCurrentNetRequest = NET_REQUEST_REFRESH; // 立即发起请求
                mRefreshListener.onMorePrev();
            }
        }
    }

    /**
     * 开启更多刷新
     */
    public void startLoadMore() {
        Loger.d(TAG, "startLoadMore, isFooterLoading: " + (mFooterView != null ? mFooterView
                .isLoading() : "NULL footer"));
        // Refused when there is no footer, a load is already running, or a refresh is in progress.
        if (mFooterView == null || mFooterView.isLoading() || (mHeaderView != null && mHeaderView.isRefreshing())) {
            return;
        }
        mFooterView.onLoading();
        // 刷新数据
        if (mRefreshListener != null) {
            if (mHeaderView != null && mHeaderView.isRefreshing()) { // 刷新还未结束
                mPendingNetRequest = NET_REQUEST_LOADING;
            } else {
                // Set before onMoreNext for the same reason as in startRefresh: a synchronous
                // onGetMoreNext must find NET_REQUEST_LOADING.
                mCurrentNetRequest = NET_REQUEST_LOADING; // 立即发起请求
                mRefreshListener.onMoreNext();
            }
            Loger.d(TAG, "<--startLoadMore(), mPullRefreshing=" + (mHeaderView != null ? mHeaderView
                    .isRefreshing() : "headerEmpty") + ", mCurrentNetRequest=" + mCurrentNetRequest);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh(boolean isMorePrevOver) {
        if (mHeaderView != null) {
            mHeaderView.stopRefreshing(isMorePrevOver);
        }
    }

    /**
     * 结束加载更多并刷新状态
     */
    private void stopLoadMore(boolean isMoreNextOver) {
        if (mFooterView != null) {
            mFooterView.stopLoading(isMoreNextOver);
        }
    }

    /**
     * 加载更多数据返回
     */
    public void onGetMoreNext(boolean isMoreNextOver) {
        Loger.d(TAG, "-->onGetMoreNext(), isMoreNextOver=" + isMoreNextOver + ", mCurrentNetRequest=" + mCurrentNetRequest);
        // Stale or duplicate replies, and replies to requests never sent, are dropped here without
        // touching the footer.
        if (mCurrentNetRequest != NET_REQUEST_LOADING) {
            return;
        }
        mCurrentNetRequest = NET_REQUEST_NONE;
        mMoreNextOver = isMoreNextOver;
        stopLoadMore(isMoreNextOver);
        // A queued refresh runs only after the footer has stopped, so just one request is ever
        // outstanding.
        if (mPendingNetRequest == NET_REQUEST_REFRESH) { // 发起下拉刷新
            mPendingNetRequest = NET_REQUEST_NONE;
            if (mRefreshListener != null) {
                mCurrentNetRequest = NET_REQUEST_REFRESH;
                mRefreshListener.onMorePrev();
            }
        }
    }

    /**
     * 下拉刷新数据返回
     */
    public void onGetMorePrev(boolean isMorePrevOver, int moreItemCnt) {
        Loger.d(TAG, "-->onGetMorePrev(), isMorePrevOver=" + isMorePrevOver + ", " +
                "mCurrentNetRequest=" + mCurrentNetRequest + ", selViewIdx=" + moreItemCnt);
        if (mCurrentNetRequest != NET_REQUEST_REFRESH) {
            return;
        }
        mMorePrevOver = isMorePrevOver;
        mCurrentNetRequest = NET_REQUEST_NONE;
        // moreItemCnt is the number of items added in front. For example, with 5 new items and a
        // 40 px header, this scrolls to position 5 at offset 40, while 0 or a negative count
        // leaves the scroll position alone.
        if (moreItemCnt > 0) {
            int fromLeft = mHeaderView != null ? mHeaderView.getWidth() : 0;
            scrollToItemPosWithOffset(moreItemCnt, fromLeft);
            Loger.d(TAG, "onGetMorePrev, moreItemCnt: " + moreItemCnt + ", fromLeft: " + fromLeft);
        }
        // The spinner is stopped after the scroll, so the header width read above is the one laid
        // out while refreshing.
        stopRefresh(mMorePrevOver);
        if (mPendingNetRequest == NET_REQUEST_LOADING) {
            mPendingNetRequest = NET_REQUEST_NONE;
            if (mRefreshListener != null) {
                mCurrentNetRequest = NET_REQUEST_LOADING;
                mRefreshListener.onMoreNext();
            }
        }
    }

    public void setOnRefreshListener(IPullLoadMore refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The old adapter is captured before super.setAdapter replaces it, so its observer can be
        // removed and only the current adapter drives onItemCntChange.
        RecyclerView.Adapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataSetObserver);
        }
    }

    /**
     * Only onChanged is overridden, so notifyItemInserted and the other range notifications never
     * reach onItemCntChange; only notifyDataSetChanged does.
     */
    private final RecyclerView.AdapterDataObserver mDataSetObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            onItemCntChange();
        }
    };

    private void onItemCntChange() {
        // Needs both header and footer and the flag enabled, otherwise nothing happens.
        if (mHeaderView != null && mFooterView != null && mHideHeaderFooterForFewItem) {
            RecyclerView.Adapter adapter = getAdapter();
            int hdrCnt = getHeaderCount();
            int footerCnt = getFooterCount();
            // Header and footer rows are taken out of the count. With a limit of 6 plus one header
            // and one footer, 8 adapter items give 6, which stops both spinners, and 9 give 7,
            // which does not.
            int itemCount = adapter == null ? 0 : adapter.getItemCount() - hdrCnt - footerCnt;
            Loger.d(TAG, "itemCount: " + itemCount + ", mHideHeaderFooterLimit: " + mHideHeaderFooterLimit);
            if (itemCount <= mHideHeaderFooterLimit) {
                // Only the views are stopped. mCurrentNetRequest stays as it is, so a reply that
                // arrives later is still processed.
                stopRefresh(true);
                stopLoadMore(true);
            }
        }
    }
}

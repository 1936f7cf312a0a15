/*
 * Extends a RecyclerViewEx list with paging in both directions: pulling down at the top asks the
 * listener for the previous page, and swiping up at the bottom asks it for the next page.
 * onTouchEvent records the sign of each finger gesture, and the scroll listener uses that sign
 * once scrolling goes idle to choose between startRefresh and startLoadMore. Each start call
 * records which request is in flight, and the host must answer with onGetMorePrev or
 * onGetMoreNext, which clear that record and may start a queued request. A data observer on the
 * adapter shows or hides the footer as the item count changes.
 */
package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.adapter.BaseRecyclerAdapter;
import com.tencent.qqsports.recycler.pulltorefresh.footer.IPullRefreshFooter;
import com.tencent.qqsports.recycler.pulltorefresh.footer.PullToRefreshFooterView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

/**
 * Description:
 * 支持下拉加载上一页、上拉加载下一页的 RecyclerView:
 * 1. 通过 onTouchEvent 记录手指在Y轴上的滑动方向
 * 2. 滑动停止时, 若列表在顶部且为下拉则加载上一页, 若在底部且为上拉则加载下一页
 * 3. 上一页和下一页的请求同时只处理一个, 另一个挂起, 当前请求结束后再发起
 * <p>
 * header, footer 的类型以及 footer 的高度可以在 xml 中指定
 * item 数量不多于限制时隐藏 footer
 */
public class PullLoadMoreRecyclerView extends RecyclerViewEx implements IPullRefreshFooter.OnFooterClickListener {
    private static final String TAG = "PullLoadMoreRecyclerView";

    private IPullLoadMore mRefreshListener;
    private PullLoadMoreHeader mHeaderView;
    private IPullRefreshFooter mFooterView;
    private boolean mAutoLoadMore = true;

    private float mTouchEventDownY = -1;
    private float mTouchEventUpY = -1;
    /**
     * Finger travel of the last finished gesture, up Y minus down Y: positive means the finger
     * moved down (pull at the top), negative means it moved up. It starts at -1, so before any
     * gesture ends it counts as an upward swipe.
     */
    private float mTouchEventDeltaY = -1; // down & up的Y轴上的位移和手指滑动的方向

    private boolean mHideFooterForFewItem = true;
    /**
     * Only read from XML when hiding is enabled; otherwise it keeps 6 and is unused because
     * onItemCntChange checks mHideFooterForFewItem first.
     */
    private int mHideFooterLimit = 6;

    private boolean mMorePrevOver = false;  // 是否历史最前, 没有上一页 主要是用来控制能否继续下拉加载上一页
    private boolean mMoreNextOver = false;  // 是否已全部都获取完毕, 主要用来还控制能否继续上拉加载下一页

    private final static int HEADER_TYPE_NORMAL = 1;
    private final static int FOOTER_TYPE_NORMAL = 1;
    private final static int FOOTER_TYPE_HIDDEN = 2;

    private final static int ITEM_COUNT_FOR_HIDE_FOOTER = 6;

    private int mHeaderType = HEADER_TYPE_NORMAL;
    private int mFooterType = FOOTER_TYPE_NORMAL;
    private int mFooterViewHeight = CApplication.getDimensionPixelSize(R.dimen.pull_to_refresh_foot_view_height);

    private static final int NET_REQUEST_NONE = -1;
    private static final int NET_REQUEST_REFRESH = 1;
    private static final int NET_REQUEST_LOADING = 2;

    /**
     * 请求中时的请求和挂起的请求
     */
    private int mPendingNetRequest = NET_REQUEST_NONE;
    /**
     * Only one of the two page requests runs at a time; the other waits in mPendingNetRequest, and
     * the answer callbacks act only when the running request matches their kind.
     */
    private int mCurrentNetRequest = NET_REQUEST_NONE;

    /**
     * Only onChanged is overridden, so only full data-set change notifications re-evaluate the
     * footer; range insert or remove notifications keep the default no-op.
     */
    private RecyclerView.AdapterDataObserver mDataSetObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onItemCntChange();
        }
    };

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers, including the default footer height, have run by this point, so
        // initAttrFromXml can use mFooterViewHeight as its fallback.
        initWithContext(context, attrs);
    }

    private void initWithContext(Context context, AttributeSet attrs) {
        // Attributes must be read first because they decide which header and footer types the init
        // methods below create.
        initAttrFromXml(context, attrs);
        //初始化滚动事件监听器
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PullLoadMoreRecyclerView.this.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                PullLoadMoreRecyclerView.this.onScrollStateChanged(recyclerView, newState);
            }
        });

        initHeaderView();
        initFooterView();
    }

    private void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        Loger.d(TAG, "onScrollStateChanged, scrollState: " + scrollState + ", mAutoLoadMore: " + mAutoLoadMore
                + ", mMoreNextOver: " + mMoreNextOver + ", mMorePrevOver: " + mMorePrevOver
                + ", mTouchEventDeltaY: " + mTouchEventDeltaY);
        // Only the idle state is handled. Refresh is tested first, but the two tests need opposite
        // signs of mTouchEventDeltaY, so at most one can pass. A delta of 0, such as a tap, starts
        // neither.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动停止
            if (shouldStartRefreshOnIdle()) {
                startRefresh(); // 刷新上一页
            } else if (shouldStartLoadMoreOnIdle()) {
                startLoadMore(); // next-page
            }
        }
    }

    private boolean shouldStartLoadMoreOnIdle() {
        // Both directions share these rules: the list must be at the bottom, the footer must not
        // already be loading, no previous-page refresh may be running, and the last gesture must
        // have been upward.
        return mFooterView != null && mAutoLoadMore && isListAtBot()
                && !mFooterView.isLoading() && !mMoreNextOver
                && ((mHeaderView == null || !mHeaderView.isRefreshing()))
                && mTouchEventDeltaY < 0;
    }

    private boolean shouldStartRefreshOnIdle() {
        return mHeaderView != null && isListAtTop() && !mMorePrevOver
                && !mHeaderView.isRefreshing()
                && ((mFooterView == null || !mFooterView.isLoading()))
                && mTouchEventDeltaY > 0;
    }

    @SuppressWarnings("unused")
    private void onScrolled(RecyclerView view, int dx, int dy) {
        Loger.d(TAG, "onScrolled, dx: " + dx + ", dy: " + dy);
    }

    private void initAttrFromXml(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.PullLoadMore);
        try {
            mHeaderType = ta.getInt(R.styleable.PullLoadMore_header_type, HEADER_TYPE_NORMAL);
            mFooterType = ta.getInt(R.styleable.PullLoadMore_footer_type, FOOTER_TYPE_NORMAL);
            mAutoLoadMore = ta.getBoolean(R.styleable.PullLoadMore_nauto_load_more, true);
            mHideFooterForFewItem = ta.getBoolean(R.styleable.PullLoadMore_nhide_footer_for_few_item, true);
            mFooterViewHeight = ta.getDimensionPixelOffset(R.styleable.PullLoadMore_footer_view_height, mFooterViewHeight);
            // The limit attribute is only read when hiding is on, so a limit set alone in XML has
            // no effect.
            if (mHideFooterForFewItem) {
                mHideFooterLimit = ta.getInt(R.styleable.PullLoadMore_nhide_footer_limit, ITEM_COUNT_FOR_HIDE_FOOTER);
                Loger.d(TAG, "mHideFooterForFewItem: " + mHideFooterForFewItem + ", mHideFooterLimit: " + mHideFooterLimit);
            }
            Loger.d(TAG, "mFooterType=" + mFooterType + ", mHeaderType: " + mHeaderType + ", mAutoLoadMore: " + mAutoLoadMore);
        } finally {
            // Runs in finally so the TypedArray is recycled even if reading an attribute throws.
            ta.recycle();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initHeaderView() {
        // Any other header type leaves mHeaderView null, and every refresh path checks for null,
        // so pull-to-previous-page is disabled.
        if (mHeaderType == HEADER_TYPE_NORMAL) {
            mHeaderView = new PullLoadMoreHeader(getContext());
            addHeader(mHeaderView);
        }
    }

    private void initFooterView() {
        // 根据类型创建footer
        if (mFooterType == FOOTER_TYPE_HIDDEN) {
            // A footer type other than these two leaves mFooterView null, which disables
            // load-more, footer hiding and footer clicks.
            mFooterView = new PullLoadMoreHiddenFooter(getContext());
        } else if (mFooterType == FOOTER_TYPE_NORMAL) {
            mFooterView = new PullToRefreshFooterView(getContext());
        }
        if (mFooterView != null && mFooterView instanceof View) {
            ViewGroup.LayoutParams layoutParams = ((View) mFooterView).getLayoutParams();
            if (layoutParams != null) {
                // Width is forced to fill the list whether or not the footer already had layout
                // params; an existing height is kept.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ((View) mFooterView).setLayoutParams(layoutParams);
            mFooterView.setFooterListener(this);
            mFooterView.setFooterViewHeight(mFooterViewHeight);
            addFooter((View) mFooterView);
        }
    }

    @Override
    public void onFooterClick(final View footer) {
        Loger.d(TAG, "onFooterClick ....");
        // A click goes straight to startLoadMore, which checks neither mAutoLoadMore nor
        // mMoreNextOver, so a click can still ask for the next page after both are set.
        startLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Loger.d(TAG, "IN onTouchEvent ..");
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Loger.d(TAG, "down touch event ....");
                mTouchEventDownY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                Loger.d(TAG, "move touch event ....");
                if (mTouchEventDownY < 0) {
                    // No down position is stored, for example when the down event did not reach
                    // this method, so the first move position becomes the gesture start.
                    mTouchEventDownY = e.getRawY();
                }
                break;
            default:
                Loger.d(TAG, "other or up touch event ....");
                // Any action other than down and move ends the gesture, including up and cancel.
                // The delta is stored and the start is reset to -1, so the next gesture needs a
                // new down or move.
                mTouchEventUpY = e.getRawY();
                if (mTouchEventDownY >= 0) {
                    float deltaY = mTouchEventUpY - mTouchEventDownY;
                    mTouchEventDeltaY = deltaY;
                    mTouchEventDownY = -1;
                }
                break;
        }
        Loger.d(TAG, "OUT onTouchEvent ...");
        // The positions are only recorded; scrolling is still handled by the parent class.
        return super.onTouchEvent(e);
    }

    public void startRefresh() {
        if (mHeaderView != null) {
            Loger.d(TAG, "-->startRefresh(), mPullRefreshing=" + mHeaderView.isRefreshing());
            if (!mHeaderView.isRefreshing() && (mFooterView == null || !mFooterView.isLoading())) { // 当前不是处理中的不处理
                // The header enters its refreshing state before the listener is called.
                // mCurrentNetRequest is then set to REFRESH so that onGetMorePrev will accept the
                // answer.
                mHeaderView.onRefresh();
                if (mRefreshListener != null) {
                    if (mFooterView != null && mFooterView.isLoading()) { // 正处于下一页在加载下, 提前加入挂起列表
                        mPendingNetRequest = NET_REQUEST_REFRESH;
                    } else {
                        mCurrentNetRequest = NET_REQUEST_REFRESH;
                        mRefreshListener.onMorePrev();
                    }
                }
            }
        }
    }

    public void startLoadMore() {
        if (mFooterView != null && !mFooterView.isLoading() && (mHeaderView == null || !mHeaderView.isRefreshing())) { // 当前不是处理中的不处理
            // The footer shows loading even when no listener is set. In that case
            // mCurrentNetRequest stays NONE, so a later onGetMoreNext is ignored.
            mFooterView.onLoading();
            if (mRefreshListener != null) {
                if (mHeaderView != null && mHeaderView.isRefreshing()) {
                    mPendingNetRequest = NET_REQUEST_LOADING;
                } else {
                    mCurrentNetRequest = NET_REQUEST_LOADING;
                    mRefreshListener.onMoreNext();
                }
                Loger.d(TAG, "<--startLoadMore(), mPullRefreshing=" + (mHeaderView != null ? mHeaderView.isRefreshing() : "headerEmpty")
                        + ", mCurrentNetRequest=" + mCurrentNetRequest);
            }
        }
    }

    private void stopRefresh(boolean isMoreOver) {
        if(mHeaderView != null) {
            mHeaderView.stopRefreshing(isMoreOver);
        }
    }

    public void stopLoadMore(boolean isMoreOver) {
        if (mFooterView != null) {
            mFooterView.onLoadFinished(isMoreOver);
        }
    }

    public void onGetMoreNext(boolean isMoreNextOver) {
        Loger.d(TAG, "-->onGetMoreNext(), isMoreNextOver=" + isMoreNextOver + ", mCurrentNetRequest=" + mCurrentNetRequest);
        // A call that does not match the running request, such as a duplicate or late one, is
        // ignored and leaves the footer unchanged.
        if (mCurrentNetRequest == NET_REQUEST_LOADING) {
            mCurrentNetRequest = NET_REQUEST_NONE;
            // Storing the flag stops later idle scrolls from loading more, and the footer is told
            // to show its finished or no-more state.
            mMoreNextOver = isMoreNextOver;
            stopLoadMore(isMoreNextOver);
            // A queued previous-page request starts only after the next-page request has been
            // cleared. The header is not touched again because it already entered its refreshing
            // state when the request was queued.
            if (mPendingNetRequest == NET_REQUEST_REFRESH) {
                mPendingNetRequest = NET_REQUEST_NONE;
                if (mRefreshListener != null) {
                    mCurrentNetRequest = NET_REQUEST_REFRESH;
                    mRefreshListener.onMorePrev();
                }
            }
        }
    }

    public void onGetMorePrev(boolean isMorePrevOver, int selViewIdx) {
        Loger.d(TAG, "-->onGetMorePrev(), isMorePrevOver=" + isMorePrevOver + ", mCurrentNetRequest=" + mCurrentNetRequest
                + ", selViewIdx=" + selViewIdx);
        if (mCurrentNetRequest == NET_REQUEST_REFRESH) {
            mMorePrevOver = isMorePrevOver;
            mCurrentNetRequest = NET_REQUEST_NONE;
            stopRefresh(isMorePrevOver);
            // Items were added above the old first item, so the list moves to index selViewIdx to
            // keep the old content in place. For example, 20 new items with a 120 px header go to
            // item 20 with offset 120. A value of 0 or less skips the scroll.
            if (selViewIdx > 0) {
                int fromTop = 0;
                if (mHeaderView != null) {
                    fromTop = mHeaderView.getViewHeight();
                }
                // 定位到selViewIdx号item, 距顶部偏移header的高度
                scrollToItemPosWithOffset(selViewIdx, fromTop);
                Loger.d(TAG, "onGetMorePrev, moreItemCnt: " + selViewIdx + ", fromTop: " + fromTop);
            }
            if (mPendingNetRequest == NET_REQUEST_LOADING) {
                mPendingNetRequest = NET_REQUEST_NONE;
                if (mRefreshListener != null) {
                    mCurrentNetRequest = NET_REQUEST_LOADING;
                    mRefreshListener.onMoreNext();
                }
            }
        }
    }

    public void setOnRefreshListener(IPullLoadMore loadMoreListener) {
        this.mRefreshListener = loadMoreListener;
    }

    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        final RecyclerView.Adapter oldAdapter = getAdapter();
        // The new adapter is installed before the observers are swapped; the old one is only
        // unregistered when it existed.
        super.setAdapter(adapter);
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataSetObserver); // item有变化的情况下, 动态打开/隐藏footer
        }
    }

    private void onItemCntChange() {
        Loger.d(TAG, "onItemCntChange ....");
        if (mFooterView != null && mHideFooterForFewItem) {
            final Adapter adapter = getAdapter();
            // Header and footer rows are not counted. For example, 8 adapter rows with 1 header
            // and 1 footer give 6 items; with the default limit of 6 that is at or below the
            // limit, so the footer hides.
            final int itemCnt = adapter == null ? 0 : adapter.getItemCount() - getHeaderCount() - getFooterCount();
            if (itemCnt <= mHideFooterLimit) {
                mFooterView.onHideFoot(); // item number less than the limit: hide it
            } else {
                // 仅仅在item数量多于limit的情况下的时候重新show, 其他情况因为状态不同
                mFooterView.onLoading();
                mFooterView.onLoadFinished(mMoreNextOver);
            }
        }
    }

    public void setMorePrevOver(boolean moreOver) {
        // Only gates future idle-scroll refreshes; the header is not updated here.
        this.mMorePrevOver = moreOver;
    }

    public void setMoreNextOver(boolean moreNextOver) {
        // Gates future idle-scroll loading; the footer shows the new state only after the next
        // onItemCntChange or finished load.
        this.mMoreNextOver = moreNextOver;
    }

    public void setFooterViewHeight(int footerHeight) {
        // The stored value is only read by initFooterView, so this also pushes the height to an
        // existing footer.
        this.mFooterViewHeight = footerHeight;
        if (mFooterView != null) {
            mFooterView.setFooterViewHeight(footerHeight);
        }
    }
}

/*
 * Extends RecyclerView so it keeps its own lists of header and footer views, which it replays into
 * each BaseRecyclerAdapter it is given and uses for every conversion between adapter positions
 * (headers included) and item positions (headers excluded). Item clicks and long clicks reach the
 * adapter as view listeners, resolve to a ViewHolderEx, and go first to that holder's wrapper and
 * then to the list-level listener. Scroll listeners are mirrored in a local list so onScrolled(0,
 * 0) can be sent after every layout, and a load-more callback fires when scrolling stops at the
 * bottom. The view also caps its measured height, resets an internal scroll-offset array of
 * RecyclerView on each touch down, and passes window attach and detach to item wrappers and to the
 * pool limits for header and footer view types.
 */
package com.tencent.qqsports.recycler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.pulltorefresh.IPullToRefreshExList;
import com.tencent.qqsports.pulltorefresh.IScrollTriggerMoreListener;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.RecyclerLayoutAnimationController;
import com.tencent.qqsports.recycler.adapter.BaseRecyclerAdapter;
import com.tencent.qqsports.recycler.helper.RecyclerViewHelper;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 增强的RecyclerView -- 支持header/footer视图、子项点击回调及最大高度
 */
public class RecyclerViewEx extends RecyclerView implements IPullToRefreshExList {

    private static final String TAG = "RecyclerViewEx";

    /**
     * Counts data items through BaseRecyclerAdapter.getCount, which leaves out headers and
     * footers, and falls back to getItemCount for other adapters. A null view or null adapter
     * counts as empty. For example, a BaseRecyclerAdapter with two headers and no data is empty
     * even though getItemCount is 2.
     */
    public static boolean isListEmpty(RecyclerView listView) {
        int count = 0;
        if (listView != null) {
            Adapter adapter = listView.getAdapter();
            if (adapter != null) {
                if (adapter instanceof BaseRecyclerAdapter) {
                    count = ((BaseRecyclerAdapter) adapter).getCount();
                } else {
                    count = adapter.getItemCount();
                }
            }
        }
        return count <= 0;
    }

    /**
     * Set only by setAdapter(BaseRecyclerAdapter). The plain Adapter overload leaves it unchanged,
     * so scrolling, position and header helpers that read it see no adapter in that case.
     */
    protected BaseRecyclerAdapter mAdapter;
    /**
     * These lists are the record of headers and footers. They exist without an adapter, are
     * replayed into each new adapter, and drive getHeaderCount and getFooterCount rather than the
     * adapter's own counts.
     */
    private List<View> cacheHeaderViews, cacheFooterViews;

    private IScrollTriggerMoreListener mTriggerMoreListener;

    private OnChildClickListener mOnChildClickListener;
    private OnChildLongClickListener mOnChildLongClickListener;

    /**
     * Mirrors every listener passed to super so triggerOnScroll can reach them. It stays null
     * until the first add.
     */
    private List<RecyclerView.OnScrollListener> mScrollListeners;

    /**
     * Height cap in pixels. Zero or less turns the cap off in onMeasure.
     */
    private int maxHeight;

    public RecyclerViewEx(Context context) {
        this(context, null);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Leaves maxHeight at 0 when the attribute is absent. The TypedArray must be recycled once
     * read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewEx);
        if (ta.hasValue(R.styleable.RecyclerViewEx_max_height)) {
            maxHeight = ta.getDimensionPixelSize(R.styleable.RecyclerViewEx_max_height, 0);
        }
        ta.recycle();
    }

    /**
     * Asks isListAtBot on every state change, but calls the load-more listener only when the new
     * state is idle. Nothing happens while no listener is set.
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (mTriggerMoreListener != null && isListAtBot()) {
            if (state == SCROLL_STATE_IDLE) {
                Loger.d(TAG, "onScrollTriggerMore .....");
                mTriggerMoreListener.onScrollTriggerMore();
            }
        }
    }

    /**
     * Goes straight to RecyclerView: cached headers and footers are not replayed, click listeners
     * are not installed, and mAdapter keeps its old value.
     */
    @Deprecated
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Setting the same adapter again does nothing, so headers are not added twice. A new non-null
     * adapter first receives the cached headers and footers in the order they were added, then the
     * click and long-click listeners, and only after that is it handed to RecyclerView. A null
     * adapter skips the replay and is still passed to super.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        BaseRecyclerAdapter oldAdapter = mAdapter;
        mAdapter = adapter;
        if (mAdapter != oldAdapter) {
            if (mAdapter != null) {
                if (cacheHeaderViews != null && cacheHeaderViews.size() > 0) {
                    for (View view : cacheHeaderViews) {
                        mAdapter.addHeaderView(view);
                    }
                }
                if (cacheFooterViews != null && cacheFooterViews.size() > 0) {
                    for (View view : cacheFooterViews) {
                        mAdapter.addFooterView(view);
                    }
                }
                mAdapter.setItemClickListener(mRecyclerItemClickListener);
                mAdapter.setItemLongClickListener(mRecyclerItemLongClickListener);
            }
            super.setAdapter(adapter);
        }
    }

    /**
     * Null is ignored. The view is cached even with no adapter so a later setAdapter can add it.
     * Adding the same view twice records it twice in both the cache and the adapter.
     */
    public void addHeader(View headerView) {
        if (headerView != null) {
            if (cacheHeaderViews == null) {
                cacheHeaderViews = new ArrayList<>(4);
            }
            cacheHeaderViews.add(headerView);
            if (mAdapter != null) {
                mAdapter.addHeaderView(headerView);
            }
        }
    }

    @Override
    public void addFooter(View footerView) {
        if (footerView != null) {
            if (cacheFooterViews == null) {
                cacheFooterViews = new ArrayList<>(4);
            }
            cacheFooterViews.add(footerView);
            if (mAdapter != null) {
                mAdapter.addFooterView(footerView);
            }
        }
    }

    /**
     * List.remove drops only the first matching entry. The adapter is told to remove the view even
     * when it was never cached, and a null argument is passed through as given.
     */
    public void removeHeader(View headerView) {
        if (cacheHeaderViews != null) {
            cacheHeaderViews.remove(headerView);
        }
        if (mAdapter != null) {
            mAdapter.removeHeaderView(headerView);
        }
    }

    public void removeFooter(View footerView) {
        if (cacheFooterViews != null) {
            cacheFooterViews.remove(footerView);
        }
        if (mAdapter != null) {
            mAdapter.removeFooterView(footerView);
        }
    }

    public void removeAllHeaderViews() {
        if (cacheHeaderViews != null) {
            cacheHeaderViews.clear();
        }
        if (mAdapter != null) {
            mAdapter.removeAllHeaderViews();
        }
    }

    public void removeAllFooterViews() {
        if (cacheFooterViews != null) {
            cacheFooterViews.clear();
        }
        if (mAdapter != null) {
            mAdapter.removeAllFooterViews();
        }
    }

    /**
     * Reads the cache, not the adapter. Every item/adapter position conversion in this class
     * depends on this value.
     */
    public int getHeaderCount() {
        return cacheHeaderViews == null ? 0 : cacheHeaderViews.size();
    }

    public int getFooterCount() {
        return cacheFooterViews == null ? 0 : cacheFooterViews.size();
    }

    @Override
    public void setScrollTriggerMoreListener(IScrollTriggerMoreListener l) {
        mTriggerMoreListener = l;
    }

    public void locateToTop() {
        locateToTop(false);
    }

    /**
     * Does nothing without a typed adapter or when it holds no rows. The non-smooth path relies on
     * a LinearLayoutManager and is silently skipped for other layout managers.
     */
    public void locateToTop(boolean smooth) {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            if (!smooth) {
                scrollToAdapterPosWithOffset(0, 0);
            } else {
                smoothScrollToPosition(0);
            }
        }
    }

    public void locateToBottom() {
        locateToBottom(false);
    }

    public void locateToBottom(boolean smooth) {
        locateToBottom(smooth, null);
    }

    /**
     * Targets the last adapter position, which may be a footer. With 2 headers, 10 items and 1
     * footer, getItemCount is 13 and the target is 12. A supplied SmoothScroller is used only when
     * a layout manager exists; otherwise the default smooth scroll runs.
     */
    public void locateToBottom(boolean smooth, SmoothScroller smoothScroller) {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            int position = mAdapter.getItemCount() - 1;
            if (!smooth) {
                scrollToAdapterPosWithOffset(position, 0);
            } else {
                LayoutManager layoutManager = getLayoutManager();
                if (smoothScroller == null || layoutManager == null) {
                    smoothScrollToPosition(position);
                } else {
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
        }
    }

    public void scrollToItemPosWithOffset(int pos, int offset) {
        scrollToPositionWithOffsetInternal(pos, offset, true);
    }

    public void scrollToAdapterPosWithOffset(int pos, int offset) {
        scrollToPositionWithOffsetInternal(pos, offset, false);
    }

    /**
     * Negative positions are ignored. Only LinearLayoutManager and its subclasses are handled, and
     * any other manager leaves the list where it is. Item positions are shifted past the headers
     * first, so item 3 with 2 headers scrolls to adapter position 5.
     */
    private void scrollToPositionWithOffsetInternal(int pos, int offset, boolean isItemPos) {
        if (pos >= 0) {
            LayoutManager lm = getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                if (isItemPos) {
                    pos += getHeaderCount();
                }
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, offset);
            }
        }
    }

    public int getFirstVisiblePosition() {
        return RecyclerViewHelper.getFirstVisiblePos(this);
    }

    /**
     * Returns null when there is no visible position or the holder for it is not currently laid
     * out.
     */
    public View getFirstVisibleView() {
        View view = null;
        int firstVPos = getFirstVisiblePosition();
        ViewHolder holder = firstVPos >= 0 ? findViewHolderForAdapterPosition(firstVPos) : null;
        if (holder != null) {
            view = holder.itemView;
        }
        return view;
    }

    /**
     * Returns 0 when no position is visible, and -1 when a position is found but has no laid-out
     * holder. Otherwise it returns the child's top for a vertical LinearLayoutManager and its left
     * for every other case, including non-linear managers.
     */
    public int getFirstVisibleViewOffset() {
        int offset = -1;
        int firstVPos = getFirstVisiblePosition();
        if (firstVPos >= 0) {
            ViewHolder holder = findViewHolderForAdapterPosition(firstVPos);
            View firstV = holder != null ? holder.itemView : null;
            if (firstV != null) {
                offset = isVertical() ? firstV.getTop() : firstV.getLeft();
            }
        } else {
            offset = 0;
        }
        Loger.d(TAG, "offset: " + offset + ", fstVisiblePos: " + firstVPos);
        return offset;
    }

    /**
     * False for any layout manager that is not a LinearLayoutManager.
     */
    private boolean isVertical() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    public int getLastVisiblePosition() {
        return RecyclerViewHelper.getLastVisiblePos(this);
    }

    /**
     * Header rows map to negative item positions. With 2 headers, adapter position 0 becomes -2
     * and adapter position 2 becomes item 0.
     */
    public int getItemPosFromAdapterPos(int adapterPos) {
        return adapterPos - getHeaderCount();
    }

    public int getAdapterPosFromItemPos(int itemPos) {
        return itemPos + getHeaderCount();
    }

    public ListViewBaseWrapper getViewWrapperForAdapterPos(int adapterPos) {
        ViewHolderEx holderEx = getChildViewHolderEx(adapterPos);
        return holderEx != null ? holderEx.getWrapper() : null;
    }

    public ListViewBaseWrapper getViewWrapperForChildView(View childView) {
        ViewHolderEx holderEx = getChildViewHolderEx(childView);
        return holderEx != null ? holderEx.getWrapper() : null;
    }

    /**
     * A null view gives -1. A view with no adapter position gives NO_POSITION (-1) minus the
     * header count, so callers should treat any negative result as "not a data item".
     */
    public int getItemPosFromChildView(View childView) {
        return childView != null ? getChildAdapterPosition(childView) - getHeaderCount() : -1;
    }

    /**
     * Passes pos to the adapter unchanged, with no header shift.
     */
    public int getItemViewTypeFromItemPos(int pos) {
        return mAdapter != null ? mAdapter.getViewType(pos) : -1;
    }

    public int getItemViewType(View childView) {
        int type = -1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null && childView != null) {
            type = layoutManager.getItemViewType(childView);
        }
        return type;
    }

    /**
     * pos is an adapter position. Anything below the header count returns null; otherwise the
     * header count is subtracted, so with 2 headers pos 5 reads data item 3.
     */
    public Object getDataItemFromPos(int pos) {
        Object item = null;
        int headerCnt = getHeaderCount();
        if (mAdapter != null && pos >= headerCnt && pos < mAdapter.getItemCount()) {
            item = mAdapter.getItem(pos - headerCnt);
        }
        return item;
    }

    /**
     * 获取除去headers, footers外的条目数
     */
    public int getDataItemCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    /**
     * 获取所有条目数
     */
    public int getTotalItemCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    /**
     * 获取子项的携带数据类
     */
    public static class ViewHolderEx extends RecyclerView.ViewHolder {

        /**
         * Kept so that partialBindData can rebuild the whole view from the last full bind.
         */
        private Object mGroupData;
        private Object mChildData;
        /**
         * Header count captured at bind time. getHeaderCnt uses it only when the item view is not
         * inside a RecyclerViewEx.
         */
        private int mHeaderCnt;

        private ListViewBaseWrapper mWrapper;

        public ViewHolderEx(View convertView) {
            super(convertView);
        }

        public ListViewBaseWrapper getWrapper() {
            return mWrapper;
        }

        /**
         * Links both ways so the wrapper can reach this holder. A null wrapper is stored without
         * any call.
         */
        public void setmWrapper(ListViewBaseWrapper mWrapper) {
            this.mWrapper = mWrapper;
            if (mWrapper != null) {
                mWrapper.setViewHolder(this);
            }
        }

        public View getConvertView() {
            return mWrapper == null ? null : mWrapper.getConvertView();
        }

        /**
         * Stores the data and header count, then asks the wrapper for a full fill. Without a
         * wrapper only the fields change.
         */
        public void bindData(final Object groupData, final Object childData, int groupPos, int childPos, int headerCnt, boolean forceLtchRefresh) {
            this.mGroupData = groupData;
            this.mChildData = childData;
            this.mHeaderCnt = headerCnt;
            if (mWrapper != null) {
                mWrapper.fillDataToView(groupData, childData, groupPos, childPos, forceLtchRefresh, false);
            }
        }

        /**
         * 本函数一般用于局部刷新
         */
        public void partialBindData(Object childData, int childPos, final List<Object> payloads) {
            this.mChildData = childData;
            Loger.d(TAG, "partialBindData, itemPos: " + childPos + ", payloads: " + payloads);
            // Each payload is applied on its own with the new child data. A null or empty payload
            // list falls back to a full fill that reuses the stored group data, passes childPos as
            // the group position and uses -1 as the child position.
            if (mWrapper != null && payloads != null && !payloads.isEmpty()) {
                for (Object payload : payloads) {
                    mWrapper.fillDataToView(childData, payload);
                }
            } else if (mWrapper != null) {
                mWrapper.fillDataToView(mGroupData, childData, childPos, -1, false, false);
            }
        }

        public Object getGroupData() {
            return mGroupData;
        }

        public Object getChildData() {
            return mChildData;
        }

        /**
         * 没有大组的一维表格，其childData对应item列表中的一项
         */
        public int getChildPos() {
            // getAdapterPosition returns NO_POSITION (-1) for an unbound holder, which makes the
            // result negative.
            return getAdapterPosition() - getHeaderCnt();
        }

        /**
         * Prefers the parent's live header count, so headers added after binding are taken into
         * account. A holder whose view has no RecyclerViewEx parent, such as a detached one, falls
         * back to the count stored by bindData.
         */
        private int getHeaderCnt() {
            int headerCnt = 0;
            ViewParent vp = itemView.getParent();
            if (vp instanceof RecyclerViewEx) {
                headerCnt = ((RecyclerViewEx) vp).getHeaderCount();
            } else {
                headerCnt = this.mHeaderCnt;
            }
            Loger.d(TAG, "headerCnt: " + headerCnt + ", mHeaderCnt: " + this.mHeaderCnt + ", vp: " + vp);
            return headerCnt;
        }

        public void setWrapperListener(IViewWrapperListener listener) {
            if (mWrapper != null) {
                mWrapper.setWrapperListener(listener);
            }
        }

        /**
         * Clears both view listeners and the wrapper listener so a recycled or discarded holder no
         * longer calls back into old owners.
         */
        public void clearListeners() {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            if (mWrapper != null) {
                mWrapper.setWrapperListener(null);
            }
        }
    }

    /**
     * The boolean result is ignored by onViewHolderClicked.
     */
    public interface OnChildClickListener {
        public boolean onChildClick(final RecyclerViewEx lv, final ViewHolderEx holder);
    }

    public interface OnChildLongClickListener {
        public boolean onChildLongClick(final RecyclerViewEx lv, final ViewHolderEx holder);
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener l) {
        mOnChildLongClickListener = l;
    }

    /**
     * First checks whether any downward scroll is left. If there is, the list still counts as at
     * the bottom when the last laid-out child is the last cached footer and its bottom reaches the
     * view height. For example, with a height of 1000 and a footer bottom of 1040, this returns
     * true although 40 pixels can still scroll.
     */
    public boolean isListAtBot() {
        boolean isScrollToBottom = !canScrollVertically(1);

        if (!isScrollToBottom) {
            int lastPos = getChildCount();

            int footersCount = cacheFooterViews != null ? cacheFooterViews.size() : 0;  // 底部视图数
            View lastFooterView = footersCount > 0 ? cacheFooterViews.get(footersCount - 1) : null;
            isScrollToBottom = lastPos > 0 && lastFooterView != null
                    && getChildAt(lastPos - 1) == lastFooterView && lastFooterView.getBottom() >= getHeight();
        }

        Loger.d(TAG, "isListAtBot, isAtBot: " + isScrollToBottom);
        return isScrollToBottom;
    }

    /**
     * Besides the plain "cannot scroll up" check, the list also counts as at the top when its
     * first child is the first cached header and that header's top is exactly 0.
     */
    public boolean isListAtTop() {
        boolean isScrollToTop = !canScrollVertically(-1);

        View firstHeaderView = (cacheHeaderViews != null && cacheHeaderViews.size() > 0) ? cacheHeaderViews.get(0) : null;
        if (!isScrollToTop && firstHeaderView != null) {
            // 第一个header视图位于顶部时也视为在顶部
            View fstView = getChildAt(0);
            isScrollToTop = getChildCount() > 0 && fstView == firstHeaderView && fstView.getTop() == 0;

            Loger.d(TAG, "fstView: " + fstView);
        }
        Loger.d(TAG, "isListAtTop: " + isScrollToTop);
        return isScrollToTop;
    }

    public boolean isInOnScrollListeners(RecyclerView.OnScrollListener listener) {
        return mScrollListeners != null && listener != null && mScrollListeners.contains(listener);
    }

    /**
     * Each listener is added to both super and the mirror, so a duplicate is recorded twice and a
     * null is stored in the mirror. triggerOnScroll skips nulls.
     */
    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        super.addOnScrollListener(listener);
        if (mScrollListeners == null) {
            mScrollListeners = new ArrayList<>();
        }
        mScrollListeners.add(listener);
    }

    @Override
    public void clearOnScrollListeners() {
        super.clearOnScrollListeners();
        if (mScrollListeners != null) {
            mScrollListeners.clear();
        }
    }

    @Override
    public void removeOnScrollListener(OnScrollListener listener) {
        super.removeOnScrollListener(listener);
        if (mScrollListeners != null) {
            mScrollListeners.remove(listener);
        }
    }

    /**
     * Returns the live list itself, or null if no listener was ever added.
     */
    public List<OnScrollListener> getOnScrollListeners() {
        return mScrollListeners;
    }

    /**
     * Finds only holders that are currently laid out. A negative position or a holder of another
     * type gives null.
     */
    public ViewHolderEx getChildViewHolderEx(int adapterPos) {
        ViewHolderEx holderEx = null;
        ViewHolder holder = adapterPos >= 0 ? findViewHolderForAdapterPosition(adapterPos) : null;

        if (holder instanceof ViewHolderEx) {
            holderEx = (ViewHolderEx) holder;
        }
        return holderEx;
    }

    public ViewHolderEx getChildViewHolderEx(View childView) {
        ViewHolderEx holder = null;
        if (childView != null) {
            ViewHolder viewHolder = getChildViewHolder(childView);
            if (viewHolder instanceof ViewHolderEx) {
                holder = (ViewHolderEx) viewHolder;
            }
        }
        return holder;
    }

    /**
     * Resolves the holder from the clicked view and ignores views whose holder is not a
     * ViewHolderEx.
     */
    private final View.OnClickListener mRecyclerItemClickListener = view -> {
        final ViewHolderEx holder = this.getChildViewHolderEx(view);
        if (holder != null) {
            onViewHolderClicked(holder);
        }
    };

    private final View.OnLongClickListener mRecyclerItemLongClickListener = view ->
            onChildItemLongClicked(getChildViewHolderEx(view));

    /**
     * The wrapper is asked first, and when its onItemClick returns true the list-level listener is
     * not called. The list listener also needs a typed adapter to be set.
     */
    private void onViewHolderClicked(final ViewHolderEx holder) {
        Loger.d(TAG, "-->onViewHolderClicked(), holder = " + holder + ", mOnChildClickListener: " + mOnChildClickListener);
        if (holder != null) {
            if (holder.getWrapper() != null && holder.getWrapper().onItemClick()) {
                return;
            }
            if (mAdapter != null && mOnChildClickListener != null) {
                mOnChildClickListener.onChildClick(this, holder);
            }
        }
    }

    /**
     * Returns false when no holder is found or no listener is set, so the long click is not
     * reported as consumed.
     */
    private boolean onChildItemLongClicked(ViewHolderEx holder) {
        if (holder != null && mOnChildLongClickListener != null) {
            return mOnChildLongClickListener.onChildLongClick(this, holder);
        }
        return false;
    }

    /**
     * On ACTION_DOWN the offsets are reset before super sees the event. Any exception from super
     * is swallowed and reported as "not intercepted". A null event also returns false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;
        try {
            int actionMasked = ev != null ? ev.getActionMasked() : -1;
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                resetParentScrollOffsetItem();
            }
            res = ev != null && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Performs the same reset on ACTION_DOWN, but exceptions from super are not caught here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = false;
        int actionMasked = ev != null ? ev.getActionMasked() : -1;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            resetParentScrollOffsetItem();
        }
        res = ev != null && super.onTouchEvent(ev);
        return res;
    }

    /**
     * Holds the int[] returned for RecyclerView's mScrollOffset field. It stays null when the
     * lookup fails, and in that case every reset is skipped.
     */
    private int[] mParentScrollOffsets = null;

    private void resetParentScrollOffsetItem() {
        getParentScrollOffsetItem();
        if (mParentScrollOffsets != null && mParentScrollOffsets.length == 2) {
            Loger.d(TAG, "-->resetParentScrollOffsetItem()");
            // Zeroes both entries only when the array has exactly two. An array of any other
            // length is left untouched.
            mParentScrollOffsets[1] = mParentScrollOffsets[0] = 0;
        }
    }

    private void getParentScrollOffsetItem() {
        // 通过反射读取RecyclerView的隐藏字段mScrollOffset
        if (mParentScrollOffsets == null) {
            // The lookup runs again on each touch down until it yields an int[], and after that
            // the result is reused.
            Object hideVal = CommonUtil.getHideFieldValue(RecyclerView.class, this, "mScrollOffset");
            Loger.d(TAG, "-->getParentScrollOffsetItem(), hideFieldValue=" + hideVal);
            if (hideVal instanceof int[]) {
                mParentScrollOffsets = (int[]) hideVal;
            }
        }
    }

    /**
     * The value is in pixels. requestLayout makes the next measure pass apply the new cap, and 0
     * removes it.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Replaces the incoming height spec entirely, even an EXACTLY spec from the parent. With
        // maxHeight 600 and 900 pixels of content, the measured height is at most 600.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * 没有滚屏时RecyclerView的onScroll触发不了, 布局后需要手动触发
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout, whether or not bounds changed, so listeners see a zero-delta
        // onScrolled even when nothing scrolled.
        triggerOnScroll();
    }

    /**
     * Walks the mirror from last to first with dx and dy both 0. Because the list is read again on
     * each pass and walked backwards, a listener that removes itself during its callback does not
     * cause an earlier one to be skipped.
     */
    private void triggerOnScroll() {
        if (getOnScrollListeners() != null) {
            for (int i = getOnScrollListeners().size() - 1; i >= 0; i--) {
                OnScrollListener listener = getOnScrollListeners().get(i);
                if (listener != null) {
                    listener.onScrolled(this, 0, 0);
                }
            }
        }
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params,
                                                   int index, int count) {
        super.attachLayoutAnimationParameters(child, params, index, count);
        // The custom controller receives the same child, index and count after the standard
        // parameters have been attached.
        if (getLayoutAnimation() instanceof RecyclerLayoutAnimationController) {
            ((RecyclerLayoutAnimationController) getLayoutAnimation()).attachLayoutAnimationParameters(this, child, index, count);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getLayoutAnimation() instanceof RecyclerLayoutAnimationController) {
            ((RecyclerLayoutAnimationController) getLayoutAnimation()).onRecyclerViewAttachedWindow(this);
        }
        // Only children that are laid out at the moment of attachment are notified. Holders
        // created later are not notified here.
        notifyChildViewAttacheToWindowEvent();
        // Header and footer view types get a pool limit of 5 while attached, and 0 after detach.
        setHeaderFooterCacheCount(5);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getLayoutAnimation() instanceof RecyclerLayoutAnimationController) {
            ((RecyclerLayoutAnimationController) getLayoutAnimation()).onRecyclerViewDetachedWindow(this);
        }
        notifyChildDetachFromWindowEvent();
        setHeaderFooterCacheCount(0);
    }

    private void setHeaderFooterCacheCount(int maxCnt) {
        RecycledViewPool recycledViewPool = getRecycledViewPool();
        Adapter adapter = getAdapter();
        // Works only when the pool is a SportsRecyclerViewPool and the adapter is a
        // BaseRecyclerAdapter. Because it uses getAdapter, it also applies to an adapter set
        // through the deprecated overload.
        if (recycledViewPool instanceof SportsRecyclerViewPool && adapter instanceof BaseRecyclerAdapter) {
            List<Integer> headerTypes = ((BaseRecyclerAdapter) adapter).getHeaderTypes();
            List<Integer> footerTypes = ((BaseRecyclerAdapter) adapter).getFooterTypes();

            SportsRecyclerViewPool viewPool = (SportsRecyclerViewPool) recycledViewPool;
            setViewTypeCacheCount(headerTypes, viewPool, maxCnt);
            setViewTypeCacheCount(footerTypes, viewPool, maxCnt);
        }
    }

    /**
     * A null or empty type list leaves the pool as it is. Every listed type receives the same
     * limit.
     */
    private void setViewTypeCacheCount(List<Integer> viewTypes, SportsRecyclerViewPool viewPool, int maxCnt) {
        if (viewTypes != null && viewTypes.size() > 0) {
            for (Integer viewType : viewTypes) {
                Loger.d(TAG, "setViewTypeCacheCount(), viewtype = " + viewType + ", max = " + maxCnt + ", recyclerview = " + this);
                viewPool.setMaxRecycledViews(viewType, maxCnt);
            }
        }
    }

    private void notifyChildViewAttacheToWindowEvent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                ViewHolder holder = getChildViewHolder(child);
                if (holder instanceof ViewHolderEx) {
                    ListViewBaseWrapper wrapper = ((ViewHolderEx) holder).getWrapper();
                    if (wrapper != null) {
                        wrapper.onViewAttachedToWindow((ViewHolderEx) holder);
                    }
                }
            }
        }
    }

    private void notifyChildDetachFromWindowEvent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                ViewHolder holder = getChildViewHolder(child);
                if (holder instanceof ViewHolderEx) {
                    ListViewBaseWrapper wrapper = ((ViewHolderEx) holder).getWrapper();
                    if (wrapper != null) {
                        wrapper.onViewDetachedFromWindow((ViewHolderEx) holder);
                    }
                }
            }
        }
    }

    /**
     * A child with no adapter position (-1) or a view without an adapter is ignored. Otherwise
     * only that one row is rebound.
     */
    public static void notifyItemChanged(RecyclerView rv, View childView) {
        if (rv != null && childView != null) {
            int pos = rv.getChildAdapterPosition(childView);
            if (pos >= 0 && rv.getAdapter() != null) {
                rv.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    /**
     * Scans laid-out children in layout order and returns the first wrapper whose class is cls or
     * a subclass of it. The isAssignableFrom check means the unchecked cast matches T.
     */
    public <T extends ListViewBaseWrapper> T findFirstViewWrapper(Class<T> cls) {
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            ViewHolderEx holderEx = getChildViewHolderEx(child);
            ListViewBaseWrapper wrapper = holderEx != null ? holderEx.getWrapper() : null;
            if (wrapper != null && cls.isAssignableFrom(wrapper.getClass())) {
                return (T) wrapper;
            }
        }
        return null;
    }

    /**
     * Looks only at the holder laid out at that adapter position, and returns null when it is
     * absent or its wrapper is not of type cls.
     */
    public <T extends ListViewBaseWrapper> T findViewWrapper(Class<T> cls, int adapterPos) {
        ViewHolderEx holderEx = getChildViewHolderEx(adapterPos);
        if (holderEx != null) {
            ListViewBaseWrapper wrapper = holderEx.getWrapper();
            if (wrapper != null && cls.isAssignableFrom(wrapper.getClass())) {
                return (T) wrapper;
            }
        }
        return null;
    }
}

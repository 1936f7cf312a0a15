/*
 * Turns a RecyclerViewEx into a pull-to-refresh list by pairing it with a
 * PullToRefreshRecyclerViewContainer built from the same context and attributes, and most public
 * methods just forward to it. Touch events take three paths: registered dispatch handlers see each
 * event first, the container may claim an event once RecyclerView declines to intercept it, and
 * the container also gets first chance in onTouchEvent. An adapter observer reports the content
 * item count to the container on every change. Attach, detach and computeScroll are relayed so the
 * container follows the view's lifecycle and scroll passes.
 */
package com.tencent.qqsports.recycler.pulltorefresh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.viewcompat.INestedScrollInfoSupplier;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.adapter.BaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshRecyclerView extends RecyclerViewEx implements IPullToRefreshView {

    private static final String TAG = "PullToRefreshRecyclerView";

    /**
     * Stays null in edit mode. Every method null-checks it, so calls then do nothing and getters
     * return their defaults.
     */
    private PullToRefreshRecyclerViewContainer mViewContainer = null;

    /**
     * Created on the first add; handlers are called in the order they were added.
     */
    private List<IDispatchEventHandler> mDispatchEventHandlers;


    public PullToRefreshRecyclerView(Context context) {
        super(context);
        initWithContext(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context, attrs);
    }

    /**
     * Returns early in the layout editor, so no container is built there.
     */
    private void initWithContext(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        if (mViewContainer == null) {
            mViewContainer = new PullToRefreshRecyclerViewContainer(context, this, attrs);
        }
    }

    public void forceRefresh() {
        if (mViewContainer != null) {
            mViewContainer.forceRefresh();
        }
    }

    public void startLoadMore() {
        if (mViewContainer != null) {
            mViewContainer.startLoadMore();
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // 子view禁止拦截时,给container补发一个cancel event
        if (disallowIntercept && mViewContainer != null) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cancelEv = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mViewContainer.onTouchEvent(cancelEv);
            cancelEv.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handlers' combined result is only logged. It never stops the normal dispatch below.
        if (mDispatchEventHandlers != null) {
            boolean handled = onListDispatchEvent(ev);
            Loger.d(TAG, "isHandled by distachEvent handler: " + handled);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean onListDispatchEvent(MotionEvent ev) {
        boolean handled = false;
        if (mDispatchEventHandlers != null && mDispatchEventHandlers.size() > 0) {
            for (IDispatchEventHandler eventDelegate : mDispatchEventHandlers) {
                // The |= operator does not short-circuit, so every handler still gets the event
                // after one returns true.
                handled |= eventDelegate.onListDispatchEvent(ev);
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // RecyclerView decides first. Only when it does not intercept is the container asked, and
        // its answer becomes the result.
        boolean isIntercepted = super.onInterceptTouchEvent(ev);
        if (!isIntercepted && mViewContainer != null) {
            isIntercepted = mViewContainer.onTouchEvent(ev);
            Loger.d(TAG, "event: " + ev + ", isIntercepted: " + isIntercepted);
            return isIntercepted;
        }
        return isIntercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // The container sees the event first. If it consumes it, RecyclerView's own
            // onTouchEvent is skipped. Any exception is logged and the event is reported as not
            // handled.
            if ((mViewContainer == null || !mViewContainer.onTouchEvent(ev)) && !super.onTouchEvent(ev)) {
            } else {
                ret = true;
            }
        } catch (Exception e) {
            Loger.e("onTouchEvent事件错误", e);
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // The container's scroll step runs before the list's on each pass.
        if (mViewContainer != null) {
            mViewContainer.computeScroll();
        }
        super.computeScroll();
    }

    @Override
    public void setOnRefreshListener(IRefreshListener listener) {
        if (mViewContainer != null) {
            mViewContainer.setOnRefreshListener(listener);
        }
    }

    /**
     * 上拉加载更多的view根据adapter的数据来更改, 所以调用registerAdapterDataObserver
     */
    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The old adapter must be read before super.setAdapter replaces it, or its observer could
        // not be removed. The manual onChanged call pushes the current count even if the new
        // adapter never sends a change. A null adapter reports 0.
        Adapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataSetObserver);
        }
        mDataSetObserver.onChanged(); // 手动调用一次
    }

    /**
     * Every kind of change is treated the same. Range arguments are ignored, and the count is
     * recomputed from the whole adapter.
     */
    private final AdapterDataObserver mDataSetObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onAdapterDataChanged();
        }
    };

    private void onAdapterDataChanged() {
        Adapter adapter = getAdapter();
        // An adapter with 25 items, 1 header and 2 footers reports 22.
        int itemCount = adapter == null ? 0 : adapter.getItemCount() - getHeaderCount() - getFooterCount();    // 减去header和footer的个数
        if (mViewContainer != null) {
            mViewContainer.onAdapterDataChanged(itemCount);
        }
    }

    @Override
    public void onDataRequestDone() {
        if (mViewContainer != null) {
            mViewContainer.onDataRequestDone();
        }
    }

    public void onDataRequestDone(int dataCnt) {
        if (mViewContainer != null) {
            // Forwards the count with false as the second argument. The three-argument overload
            // below does the same and adds a status.
            mViewContainer.onDataRequestDone(dataCnt, false);
        }
    }

    public void onDataRequestDone(int dataCnt, int status) {
        if (mViewContainer != null) {
            mViewContainer.onDataRequestDone(dataCnt, false, status);
        }
    }

    public void onDataCompleted() {
        if (mViewContainer != null) {
            mViewContainer.onDataCompleted();
        }
    }

    public void onDataCompleted(boolean lastElementBumper) {
        if (mViewContainer != null) {
            // Forwards an item count of 0.
            mViewContainer.onDataCompleted(0, lastElementBumper);
        }
    }

    public void onDataCompleted(int itemCount, boolean lastElementBumper) {
        if (mViewContainer != null) {
            mViewContainer.onDataCompleted(itemCount, lastElementBumper);
        }
    }

    public void setAutoHideFooterLimit(int limit) {
        if (mViewContainer != null) {
            mViewContainer.setAutoHideFooterLimit(limit);
        }
    }

    public RelativeLayout getHeaderPlaceHolderView() {
        return mViewContainer != null ? mViewContainer.getHeaderPlaceHolderView() : null;
    }

    /**
     * A null handler is ignored, and an already registered handler is not added again, so no
     * handler is called twice for one event.
     */
    public void addDispatchEventHandler(IDispatchEventHandler eventhandler) {
        if (eventhandler != null) {
            if (mDispatchEventHandlers == null) {
                mDispatchEventHandlers = new ArrayList<>(4);
            }
            if (!mDispatchEventHandlers.contains(eventhandler)) {
                mDispatchEventHandlers.add(eventhandler);
            }
        }
    }

    public void removeDispatchEventHandler(IDispatchEventHandler eventhandler) {
        if (mDispatchEventHandlers != null && eventhandler != null) {
            mDispatchEventHandlers.remove(eventhandler);
        }
    }

    public void setHeaderViewStyle(int headerStyleId) {
        if (mViewContainer != null) {
            mViewContainer.setHeaderViewStyle(headerStyleId);
        }
    }

    public void disableScrollLoadMore() {
        if (mViewContainer != null) {
            mViewContainer.disableScrollLoadMore();
        }
    }

    /**
     * 设置header及footer相关view的主题色(text,arrow,)
     */
    public void setThemeColor(int color) {
        setThemeColor(color, true);
    }

    /**
     * 切换行为模式
     * @param behaviorMode 触发的行为
     */
    public void switchBehaviorMode(int behaviorMode) {
        if (mViewContainer != null) {
            mViewContainer.applyBehaviorMode(behaviorMode);
        }
    }

    /**
     * 获取当前的行为模式
     */
    public int getBehaviorMode() {
        // Returns 0 when there is no container.
        return mViewContainer != null ? mViewContainer.getBehaviorMode() : 0;
    }

    public void setThemeColor(int color, boolean scrollToLeft) {
        if (mViewContainer != null) {
            mViewContainer.setThemeColor(color, scrollToLeft);
        }
    }

    public int getHeaderViewStyle() {
        // Returns -1 when there is no container.
        return mViewContainer != null ? mViewContainer.getHeaderViewStyle() : -1;
    }

    public int getHeaderViewMaxHeight() {
        return mViewContainer != null ? mViewContainer.getHeaderViewMaxHeight() : 0;
    }

    public void setHeaderViewMaxHeight(int maxHeight) {
        if (mViewContainer != null)
            mViewContainer.setHeaderViewMaxHeight(maxHeight);
    }

    public void setNestedScrollListener(INestedScrollInfoSupplier nestedScrollListener) {
        if (mViewContainer != null) {
            mViewContainer.setNestedScrollListener(nestedScrollListener);
        }
    }

    public void setEnableRefresh(boolean enabled) {
        if (mViewContainer != null) {
            mViewContainer.setEnableRefresh(enabled);
        }
    }

    public void setEnablePullLoad(boolean enabled) {
        if (mViewContainer != null) {
            mViewContainer.setEnablePullLoad(enabled);
        }
    }

    public void setForceHideFooter(boolean forceHide) {
        if (mViewContainer != null) {
            mViewContainer.setForceHideFoot(forceHide);
        }
    }

    /**
     * 设置header view下拉刷新时,显示最新最新,及消失的动画在外部处理
     */
    public void setTipsAnimationListener(IRefreshTipsListener tipsAnimationListener) {
        if (mViewContainer != null) {
            mViewContainer.setTipsAnimationListener(tipsAnimationListener);
        }
    }

    /**
     * 开启tips被隐藏的定时器
     */
    public void refreshTipsViewStartDismiss(int time) {
        if (mViewContainer != null) {
            mViewContainer.refreshTipsViewStartDismiss(time);
        }
    }


    public void resetHeaderPlaceHolderView() {
        if (mViewContainer != null) {
            mViewContainer.resetHeaderPlaceHolderView();
        }
    }

    public void setFooterEnableState(boolean footerEnabled) {
        if (mViewContainer != null) {
            mViewContainer.setFooterEnableState(footerEnabled);
        }
    }

    public void setFooterViewHeight(int height) {
        if (mViewContainer != null) {
            mViewContainer.setFooterViewHeight(height);
        }
    }

    public boolean isListViewAtTop() {
        return mViewContainer != null && mViewContainer.isListViewAtTop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewContainer != null) {
            mViewContainer.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewContainer != null) {
            mViewContainer.onDetachedFromWindow();
        }
    }

    /**
     * @return true: header处在默认状态
     */
    public boolean isHeaderStateIdle () {
        // With no container, the header counts as idle.
        return mViewContainer == null || mViewContainer.isRefreshIdle();
    }

    public boolean isFooterStateIdle() {
        // With no container, the footer counts as idle.
        return mViewContainer == null || mViewContainer.isFooterIdle();
    }

    /**
     * 获取下拉刷新的范围
     */
    public int getHeaderLimit() {
        // Returns 0 when there is no container.
        return mViewContainer == null ? 0 : mViewContainer.getHeaderLimit();
    }

    void updateReportStatus() {
    }
}

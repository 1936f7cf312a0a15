/*
 * Keeps a FrameLayout overlay in sync with the group header of whatever item is at the top of a
 * RecyclerView. It is driven by the listener from getOnScrollListener, or by triggerScroll, and
 * works only with a LinearLayoutManager and a BeanBaseRecyclerAdapter; otherwise the overlay is
 * hidden. Each pass looks up the first visible item's group data and shows or hides the overlay.
 * It slides the overlay upward as the next header cell arrives, and calls updateStickyView only
 * when the group data changes. Subclasses supply the layout, header view type and binding;
 * mCurrentPosition and mCurrentStickyData carry over between passes until reset.
 */
package com.tencent.qqsports.recycler.stickyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;

import java.util.Objects;

/**
 * 支持悬停的BaseFrameLayout
 */
public abstract class BaseRecyclerStickyViewEx extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "BaseRecyclerStickyViewEx";
    /**
     * First visible adapter position from the last update, reported to the click listener.
     */
    protected int mCurrentPosition = RecyclerView.NO_POSITION;
    /**
     * Group data last bound, compared through isStickyDataEquals so the view is rebound only on
     * change.
     */
    protected Object mCurrentStickyData = null;
    private IStickClickListener iStickClickListener;
    /**
     * While false every scroll pass hides the overlay; reset turns it back on.
     */
    private boolean visibleFlag = true;
    /**
     * When true, the real header cell at the top is hidden while partly scrolled off, so it does
     * not show beneath the overlay.
     */
    private boolean hideRealCellWhenOverlay = false;
    public BaseRecyclerStickyViewEx(Context context) {
        this(context, null);
    }

    public BaseRecyclerStickyViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerStickyViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor chain, before subclass field initializers, so
        // implementations must not depend on subclass fields. The layout is inflated before
        // initView so children can be looked up there.
        if (getStickyViewLayoutResId() > 0) {
            LayoutInflater.from(context).inflate(getStickyViewLayoutResId(), this, true);
        }
        initView(context);
        // The whole overlay is clickable and routes taps to onClick.
        setOnClickListener(this);
    }

    /**
     * 真实cell悬停且顶部覆盖时，cell本身是否需要隐藏，能为true说明悬停状态悬停的是当前的cell
     */
    public void setHideRealCellWhenOverlay(boolean hide) {
        hideRealCellWhenOverlay = hide;
    }

    public void setIStickClickListener(IStickClickListener listener) {
        iStickClickListener = listener;
    }

    /**
     * 初始化相关view引用
     */
    protected abstract void initView(Context context);

    /**
     * 更新悬停的view视图
     */
    protected abstract void updateStickyView(Object headerData);

    /**
     * 视图在item列表里的type
     */
    public abstract int getStickyViewType();

    /**
     * 悬停item的视图布局定义, 返回值不大于0时不加载布局
     */
    protected abstract int getStickyViewLayoutResId();

    /**
     * When this returns false for the first visible item's group data, the overlay is hidden for
     * that pass.
     */
    protected boolean isLegalGroupData(Object bean) {
        return bean != null;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    /**
     * Overlays implementing IStickyOffsetCallback position themselves; others are moved with setY.
     */
    private void setYOffset(float yOffset) {
        if (this instanceof IStickyOffsetCallback) {
            ((IStickyOffsetCallback)this).onSetYOffset(yOffset);
        } else {
            setY(yOffset);
        }
    }

    /**
     * Clearing mCurrentStickyData makes the next non-null group data compare unequal, so the view
     * is rebound even if the data has not changed.
     */
    public void reset() {
        mCurrentPosition = RecyclerView.NO_POSITION;
        mCurrentStickyData = null;
        visibleFlag = true;
        setVisibility(INVISIBLE);
    }

    /**
     * Has no effect until the next onScrolled or triggerScroll pass.
     */
    public void setVisibleFlag(boolean visible) {
        visibleFlag = visible;
    }

    @Override
    public void onClick(View v) {
        if (iStickClickListener != null) {
            // Before any update, or after reset, this position is RecyclerView.NO_POSITION.
            iStickClickListener.onStickClick(this, mCurrentPosition);
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            final LinearLayoutManager llm = (lm instanceof LinearLayoutManager) ? ((LinearLayoutManager)lm) : null;
            RecyclerView.Adapter adapterTmp = recyclerView.getAdapter();
            final BeanBaseRecyclerAdapter beanAdapter = (adapterTmp instanceof BeanBaseRecyclerAdapter) ?
                    ((BeanBaseRecyclerAdapter)adapterTmp) : null;
            // A null adapter or layout manager of the wrong type, or a cleared visibleFlag, lands
            // in the else branch and hides the overlay.
            if (visibleFlag && beanAdapter != null && llm != null) {
                int tFstVisibleItemPos = llm.findFirstVisibleItemPosition();
                int tLstVisibleItemPos = llm.findLastVisibleItemPosition();
                Object tFstVisibleGrpData = beanAdapter.getGrpDataForAdapterPos(tFstVisibleItemPos);
                // Searches the first visible position up to, but not including, the last visible
                // one.
                int fstGrpViewPos = findFirstStickyViewPos(beanAdapter, tFstVisibleItemPos, tLstVisibleItemPos);
                Loger.d(TAG, "tFstVisibleItemPos: " + tFstVisibleItemPos + ", fstGrpViewPos: " + fstGrpViewPos
                            + ",tFstVisibleGrpData=" + tFstVisibleGrpData + ", dx: " + dx + ", dy: " + dy);
                // Null when no header lies in that range or its view is not laid out.
                View tFstStickyItemView = fstGrpViewPos >= 0 ? llm.findViewByPosition(fstGrpViewPos) : null;
                // Makes header cells visible again from this position to the last visible one,
                // undoing an earlier hide. A result of -1 clamps to position 0.
                updateStickyViewsInScreen(llm, beanAdapter, fstGrpViewPos, tLstVisibleItemPos);
                if (!isLegalGroupData(tFstVisibleGrpData)) {
                    BaseRecyclerStickyViewEx.this.setVisibility(INVISIBLE);
                } else {
                    BaseRecyclerStickyViewEx.this.setVisibility(VISIBLE);
                    Loger.d(TAG, "<2>tFstStickyItemPos:" + fstGrpViewPos + ",tFstStickyItemView:" + tFstStickyItemView);
                    updateStickyState(recyclerView, tFstVisibleItemPos, tFstVisibleGrpData, tFstStickyItemView);
                }
                if (hideRealCellWhenOverlay && tFstStickyItemView != null) {
                    Loger.d(TAG, "tFstStickyItemPos = " + fstGrpViewPos +
                            ", tFstVisibleItemPos = " + tFstVisibleItemPos +
                            ", getTop() = " + tFstStickyItemView.getTop());
                    // The real cell is hidden only when it is the first visible item and its top
                    // is above the list edge, e.g. top -10 hides it and top 0 shows it.
                    ViewUtils.setVisibility(tFstStickyItemView, (fstGrpViewPos != tFstVisibleItemPos ||
                            tFstStickyItemView.getTop() >= 0) ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                BaseRecyclerStickyViewEx.this.setVisibility(INVISIBLE);
            }
        }

        private void updateStickyState(final RecyclerView rv, int fstVisibleItemPos, Object tFstVisibleGrpData, View tFstStickyItemView) {
            boolean shouldReset = false;
            if (null != tFstStickyItemView) {
                Loger.d(TAG, "<2-1>tFstStickyItemView Top:" + tFstStickyItemView.getTop() + ",tFstStickyItemView Height:" + tFstStickyItemView.getHeight());
                // A header arriving from below within its own height pushes the overlay up, e.g.
                // top 30 and height 100 give an offset of -70.
                if (tFstStickyItemView.getTop() > 0 && tFstStickyItemView.getTop() <= tFstStickyItemView.getHeight()) {
                    setYOffset(tFstStickyItemView.getTop() - tFstStickyItemView.getHeight());
                } else if (tFstStickyItemView.getTop() < 0) {
                    boolean typeChanged = false;
                    // 取悬停view水平中点、底部位置下方的子view
                    View childViewUnder = rv.findChildViewUnder(getWidth() / 2.0f, getHeight());
                    if (childViewUnder != null) {
                        RecyclerView.ViewHolder vh = rv.findContainingViewHolder(childViewUnder);
                        if (vh != null && vh.getItemViewType() == getStickyViewType()) {
                            // A header under the overlay puts the overlay just above it, e.g.
                            // child top 80 and overlay height 100 give -20.
                            float y = childViewUnder.getTop() - getHeight();
                            BaseRecyclerStickyViewEx.this.setYOffset(y);
                            Loger.d(TAG, "onScrolled: y " + y + "tChildViewUnder top " + childViewUnder.getTop()
                                    + " height " + getHeight() + " tFstStickyItemView top " + tFstStickyItemView.getTop());
                        } else {
                            typeChanged = true;
                        }
                    } else {
                        shouldReset = true;
                    }
                    if (typeChanged) {
                        shouldReset = true;
                    }
                } else {
                    // Reached for a top of exactly 0 or a top beyond its height; the overlay
                    // returns to offset 0.
                    shouldReset = true;
                }
            } else {
                shouldReset = true;
            }
            if (shouldReset) {
                BaseRecyclerStickyViewEx.this.setYOffset(0);
            }
            Loger.d(TAG, "<3>tFstVisibleItemPos:" + fstVisibleItemPos + ",tFstVisibleGrpData:" + tFstVisibleGrpData
                    + ",mCurrentPosition:" + mCurrentPosition + ",mCurrentStickyData:" + mCurrentStickyData);
            // The position updates on every pass, but data is rebound only for a valid position
            // with changed data.
            mCurrentPosition = fstVisibleItemPos;
            if (fstVisibleItemPos >= 0 && !isStickyDataEquals(mCurrentStickyData, tFstVisibleGrpData)) {
                mCurrentStickyData = tFstVisibleGrpData;
                updateStickyView(mCurrentStickyData);
            }
        }
    };

    /**
     * Returns the first header in [max(start, 0), min(end, count)), with the end excluded, or -1.
     * For example, start 3, end 7 and headers at 5 and 7 return 5.
     */
    private int findFirstStickyViewPos(BeanBaseRecyclerAdapter bba, int startPos, int endPos) {
        if (bba != null) {
            int totalItems = bba.getItemCount();
            int from = Math.max(startPos, 0);
            int to = Math.min(endPos, totalItems);
            int adapterPos = from;
            while (adapterPos < to) {
                if (bba.getItemViewType(adapterPos) == getStickyViewType()) {
                    return adapterPos;
                }
                adapterPos++;
            }
        }
        return -1;
    }

    private void updateStickyViewsInScreen(LinearLayoutManager llm, BeanBaseRecyclerAdapter bba, int startPos, int endPos) {
        if (bba != null && llm != null) {
            int totalItems = bba.getItemCount();
            int from = Math.max(startPos, 0);
            // Unlike findFirstStickyViewPos, the end is inclusive and clamped to the last index.
            int to = Math.min(endPos, totalItems - 1);
            int adapterPos = from;
            while (adapterPos <= to) {
                if (bba.getItemViewType(adapterPos) == getStickyViewType()) {
                    View itemView = llm.findViewByPosition(adapterPos);
                    if (itemView != null) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }
                adapterPos++;
            }
        }
    }

    protected boolean isStickyDataEquals(Object oriData, Object newData) {
        // Objects.equals accepts nulls, so null compared with null counts as equal.
        return Objects.equals(oriData, newData);
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE becomes INVISIBLE, which keeps the overlay in layout so the getWidth and getHeight
        // used for offsets stay measured.
        if (visibility == View.GONE) {
            setVisibility(View.INVISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public void triggerScroll(RecyclerView rv) {
        if (rv != null && mOnScrollListener != null) {
            // Zero deltas recompute state from the current layout without any actual scroll, e.g.
            // after the data changes.
            mOnScrollListener.onScrolled(rv, 0, 0);
        }
    }
}

/*
 * RecyclerView adapter that lays out adapter positions as header views first, then the subclass's
 * items (getCount, getItem, getViewType), then footer views. Each added header or footer view
 * takes a new view type from a static counter, kept in a list parallel to its views.
 * onCreateViewHolder uses that type to pick the stored header or footer view, and otherwise builds
 * a content holder from a wrapper. Binding, click wiring and change notices all convert between
 * adapter and item positions by the header count. Attach and detach callbacks hand the current
 * RecyclerView and listener to wrappers and take them back.
 */
package com.tencent.qqsports.recycler.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.RippleDrawableUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.RecyclerWrapperConfig;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewEx.ViewHolderEx>{
    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    /**
     * When true, onCreateViewHolder passes a missing wrapper to ObjectHelper.requireNotNull before
     * the NoneViewWrapper fallback is tried.
     */
    public static boolean CRASH_ON_MISSING;
    /**
     * Static, so every adapter instance draws header types from the same counter;
     * increaseHeaderType returns the current value and then increments it.
     */
    private static int mHeaderViewType = 1073841823;
    /**
     * Footer counterpart of mHeaderViewType, advanced by increaseFooterType each time a footer
     * view is added.
     */
    private static int mFootViewType = 1073741823;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Parallel to mHeaderTypes: index i of one list belongs to index i of the other, so both are
     * always added to and removed from together.
     */
    private final List<View> mHeaderViews = new ArrayList<>(3);
    private final List<Integer> mHeaderTypes = new ArrayList<>(3);
    /**
     * Parallel to mFooterTypes in the same way as the header lists.
     */
    private final List<View> mFooterViews = new ArrayList<>(2);
    private final List<Integer> mFooterTypes = new ArrayList<>(2);
    private View.OnClickListener mItemClickListener;
    private View.OnLongClickListener mItemLongClickListener;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView, so it is null
     * whenever the adapter is not attached.
     */
    private RecyclerView mRecyclerView;
    private IViewWrapperListener mViewWrapperListener;

    /**
     * This and the listener constructor leave mContext and mLayoutInflater null.
     */
    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public BaseRecyclerAdapter(IViewWrapperListener vwl) {
        setWrapperListener(vwl);
    }

    public final void setWrapperListener(IViewWrapperListener vwl) {
        mViewWrapperListener = vwl;
    }

    public abstract Object getItem(int position);

    public Object getItemForAdapterPos(int adapterPos) {
        return getItem(getItemPosFromAdapterPos(adapterPos));
    }

    /**
     * Header rows give negative results; with 2 headers, adapter position 5 maps to item 3 and
     * position 1 maps to -1.
     */
    public final int getItemPosFromAdapterPos(int adapterPos) {
        int headerAccountCount = getHeaderViewsCount();
        return adapterPos - headerAccountCount;
    }

    public abstract int getViewType(int position);

    /**
     * Headers, then items, then footers; for example 2 headers, 10 items and 1 footer give 13
     * positions.
     */
    @Override
    public final int getItemCount() {
        int headerAccountCount = getHeaderViewsCount();
        int footerAccountCount = getFooterViewsCount();
        int listCount = getCount();
        return headerAccountCount + listCount + footerAccountCount;
    }

    /**
     * Trace with 2 headers, 10 items and 1 footer (total 13): position 1 returns mHeaderTypes[1];
     * position 12 returns mFooterTypes[12 - (13 - 1)] = mFooterTypes[0]; position 5 returns
     * getViewType(3). Positions of 13 or more are logged and return -1.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType = -1;
        int headerAccountCount = getHeaderViewsCount();
        int totalCount = getItemCount();
        if (position >= 0 && position < headerAccountCount) {
            viewType = mHeaderTypes.get(position);
        } else if (position >= totalCount - getFooterViewsCount() && position < totalCount) {
            viewType = mFooterTypes.get(position - (totalCount - getFooterViewsCount()));
        } else if (position < totalCount) {
            viewType = getViewType(position - headerAccountCount);
        } else {
            Loger.e(TAG, "getItemViewType, invalide postion: " + position + ", viewType: " + viewType
                    + ", class: " + getClass().getSimpleName());
        }
        return viewType;
    }

    /**
     * Header and footer types map back to the stored view, so those holders reuse the single view
     * instance that was added. Content types try the subclass wrapper, then the common wrapper,
     * then a NoneViewWrapper, so a holder is still returned for an unknown type unless
     * CRASH_ON_MISSING stops it.
     */
    @Override
    public RecyclerViewEx.ViewHolderEx onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewEx.ViewHolderEx vh = null;
        if (mHeaderTypes.contains(viewType)) {
            View headerView = getHeaderView(viewType);
            Loger.d(TAG, "onCreateViewHolder, viewType: " + viewType + ", headerView: " + headerView);
            setFullSpanInStagger(parent, headerView);
            vh = createDefaultViewHolder(headerView);
        } else if (mFooterTypes.contains(viewType)) {
            View footerView = getFooterView(viewType);
            Loger.d(TAG, "onCreateViewHolder, viewType: " + viewType + ", footerView: " + footerView);
            setFullSpanInStagger(parent, footerView);
            vh = createDefaultViewHolder(footerView);
        } else {
            ListViewBaseWrapper wrapper = createWrapper(viewType);
            if (wrapper == null) {
                wrapper = createCommonViewWrapper(viewType);
            }
            if (CRASH_ON_MISSING) {
                ObjectHelper.requireNotNull(wrapper, "wrapper must not be null, maybe something wrong!");
            }
            if (wrapper == null) {
                wrapper = createBackupWrapper();
                Loger.e(TAG, "create viewwrapper failed and crash now! viewType: " + viewType
                        + ", context=" + mContext + ", adapter=" + this);
            }
            // The listener goes to the wrapper before inflation, and the wrapper is stored on the
            // holder so bind and attach calls can reach it later.
            wrapper.setWrapperListener(mViewWrapperListener);
            View contentView = wrapper.inflateConvertView(mLayoutInflater, 0, 0, false, false, parent);
            vh = new RecyclerViewEx.ViewHolderEx(contentView);
            vh.setmWrapper(wrapper);
        }
        return vh;
    }

    protected abstract ListViewBaseWrapper createWrapper(int viewType);

    /**
     * Headers and footers must cover every column of a staggered grid. Existing
     * StaggeredGridLayoutManager params are changed in place. Other params are copied by width and
     * height only. Missing params default to MATCH_PARENT by WRAP_CONTENT. Any other layout
     * manager leaves the view untouched.
     */
    public void setFullSpanInStagger(ViewGroup parent, View view) {
        RecyclerView.LayoutManager lm = null;
        if (parent instanceof RecyclerView) {
            lm = ((RecyclerView) parent).getLayoutManager();
        }
        if (lm instanceof StaggeredGridLayoutManager && view != null) {
            StaggeredGridLayoutManager.LayoutParams lp;
            ViewGroup.LayoutParams vlp = view.getLayoutParams();
            if (vlp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (!(vlp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                lp = new StaggeredGridLayoutManager.LayoutParams(vlp.width, vlp.height);
            } else {
                lp = (StaggeredGridLayoutManager.LayoutParams) vlp;
            }
            lp.setFullSpan(true);
            view.setLayoutParams(lp);
        }
    }

    protected ListViewBaseWrapper createCommonViewWrapper(int viewType) {
        return RecyclerWrapperConfig.createCommonViewWrapper(mContext, viewType);
    }

    private ListViewBaseWrapper createBackupWrapper() {
        return new NoneViewWrapper(mContext);
    }

    private RecyclerViewEx.ViewHolderEx createDefaultViewHolder(View view) {
        return new RecyclerViewEx.ViewHolderEx(view);
    }

    /**
     * An empty payload list means a full rebind; a non-empty one goes to partialBindData.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewEx.ViewHolderEx holder, int position, @NonNull List<Object> payloadList) {
        if (CommonUtil.isListEmpty(payloadList)) {
            onBindViewHolder(holder, position);
        } else {
            partialBindData(holder, position, payloadList);
        }
    }

    /**
     * Only positions between the headers and the footers are bound; header and footer holders hold
     * prebuilt views with nothing to bind. With 2 headers, 10 items and 1 footer, positions 2 to
     * 11 bind items 0 to 9.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewEx.ViewHolderEx holder, int position) {
        Loger.d(TAG, "onBindViewHolder, wrapper: " + holder.getWrapper());
        int totalCount = getItemCount();
        int accountHeaderCount = getHeaderViewsCount();
        int accountFooterCount = getFooterViewsCount();
        if (position >= accountHeaderCount && position < totalCount - accountFooterCount) {
            int adjustPos = position - accountHeaderCount;
            if (adjustPos >= 0) {
                bindData(holder, adjustPos);
            }
        }
    }

    /**
     * Parent and listener are set again on each attach because onViewDetachedFromWindow clears
     * them. The exposure check is given the item position, with the header count subtracted from
     * the adapter position.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
        ListViewBaseWrapper wrapper = holder.getWrapper();
        if (wrapper != null) {
            Loger.d(TAG, "wrapper attached to window: " + wrapper + ", this: " + this + ", recyclerView: " + mRecyclerView);
            wrapper.setParentView(mRecyclerView);
            wrapper.setWrapperListener(mViewWrapperListener);
            wrapper.onViewAttachedToWindow(holder);
            detectAdvertExposure(wrapper, holder.getAdapterPosition() - getHeaderViewsCount());
        }
    }

    /**
     * Teardown runs in reverse of the attach steps: the wrapper is notified first, then its
     * listener and parent are cleared.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerViewEx.ViewHolderEx holder) {
        super.onViewDetachedFromWindow(holder);
        ListViewBaseWrapper wrapper = holder.getWrapper();
        if (wrapper != null) {
            Loger.d(TAG, "wrapper detached from win: " + wrapper + " this: " + this);
            wrapper.onViewDetachedFromWindow(holder);
            wrapper.setWrapperListener(null);
            wrapper.setParentView(null);
        }
    }

    /**
     * Empty hook; subclasses override it to act on each attached wrapper.
     */
    protected void detectAdvertExposure(ListViewBaseWrapper wrapper, int itemPos) {

    }

    /**
     * Passed as the first argument of holder.bindData; null unless a subclass overrides it.
     */
    public Object getBindGroup(int position) {
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
        Loger.d(TAG, "onDetachedFromRecyclerView, this: " + this);
    }

    /**
     * Reports whether the attached RecyclerView is inside a layout pass; returns false when no
     * RecyclerView is attached.
     */
    protected final boolean isRecyclerComputingLayout() {
        return mRecyclerView != null && mRecyclerView.isComputingLayout();
    }

    /**
     * adjustPos is already an item position here. The holder receives the header count and a flag
     * that is true only for item getCount() - 1. Click state is set again on every bind because
     * holders are recycled between selectable and non-selectable items.
     */
    private void bindData(RecyclerViewEx.ViewHolderEx holder, int adjustPos) {
        if (holder != null) {
            holder.setWrapperListener(mViewWrapperListener);
            holder.bindData(this.getBindGroup(adjustPos), getItem(adjustPos), adjustPos, 0,
                    getHeaderViewsCount(), adjustPos == getCount() - 1);
            boolean selectable = isChildSelectable(adjustPos);
            boolean needSelector = selectable && needSelector(adjustPos);
            setClickable(holder, selectable);
            if (needSelector) {
                setItemBackground(holder.itemView);
            }
        }
    }

    /**
     * Despite its name, adjustPos arrives as the adapter position; subtracting the header count
     * gives actualPos, the item position sent to the holder.
     */
    private void partialBindData(@NonNull RecyclerViewEx.ViewHolderEx holder, int adjustPos, @NonNull List<Object> payloadList) {
        int totalCount = getItemCount();
        int accountHeaderCount = getHeaderViewsCount();
        int accountFooterCount = getFooterViewsCount();
        if (adjustPos >= accountHeaderCount && adjustPos < totalCount - accountFooterCount && holder != null) {
            int actualPos = adjustPos - accountHeaderCount;
            if (actualPos >= 0) {
                Loger.d(TAG, "partialBindData: adjustPos " + actualPos);
                holder.partialBindData(getItem(actualPos), actualPos, payloadList);
            }
        }
    }

    /**
     * Clearing needs the explicit setClickable(false) and setLongClickable(false), because setting
     * a listener marks the view clickable and passing null does not undo that.
     */
    protected final void setClickable(@NonNull RecyclerViewEx.ViewHolderEx holder, boolean clickable) {
        if (clickable) {
            holder.itemView.setOnClickListener(mItemClickListener);
            holder.itemView.setOnLongClickListener(mItemLongClickListener);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setLongClickable(false);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * A ColorDrawable background with a non-transparent color becomes a ripple in that color. A
     * transparent ColorDrawable or no background gets the shared item selector. Any other drawable
     * type is left as it is.
     */
    protected final void setItemBackground(View itemView) {
        if (itemView != null) {
            Drawable oriBg = itemView.getBackground();
            Drawable bg = null;
            if (oriBg != null) {
                if (oriBg instanceof ColorDrawable) {
                    int color = ((ColorDrawable) oriBg).getColor();
                    if (color != Color.TRANSPARENT) {
                        bg = RippleDrawableUtils.getRippleBackground(color);
                    } else {
                        bg = CApplication.getDrawableFromRes(R.drawable.bg_recycler_item_selector);
                    }
                }
            } else {
                bg = CApplication.getDrawableFromRes(R.drawable.bg_recycler_item_selector);
            }
            if (bg != null) {
                ViewCompat.setBackground(itemView, bg);
            }
        }
    }

    public synchronized void addHeaderView(View view) {
        addHeaderView(view, true);
    }

    /**
     * Headers come first, so the new header's adapter position equals its list index, size - 1.
     */
    private synchronized void addHeaderView(View view, boolean notify) {
        if (view != null) {
            mHeaderViews.add(view);
            mHeaderTypes.add(increaseHeaderType());
            Loger.d(TAG, "mHeaderViews size: " + mHeaderViews.size() + ", mHeaderViews: " + mHeaderViews
                    + ", isNotifyChange: " + notify);
            if (notify) {
                notifyItemInserted(Math.max(0, mHeaderViews.size() - 1));
            }
        }
    }

    /**
     * insertPos is read before the loop, so it is the adapter position of the first new header;
     * one range notice then covers all added views. Null entries are skipped by addHeaderView but
     * still counted in viewList.size().
     */
    public synchronized void addHeaderViews(List<View> viewList) {
        if (viewList != null && viewList.size() > 0) {
            int insertPos = getHeaderViewsCount();
            for (View view : viewList) {
                addHeaderView(view, false);
            }
            notifyItemRangeInserted(insertPos, viewList.size());
        }
    }

    /**
     * Static synchronized, so the lock is the class itself, matching the counter shared by all
     * instances.
     */
    private synchronized static int increaseHeaderType() {
        return mHeaderViewType++;
    }

    private synchronized static int increaseFooterType() {
        return mFootViewType++;
    }

    public synchronized void removeHeaderView(View view) {
        removeHeaderView(view, true);
    }

    /**
     * A header's list index is also its adapter position, so index is used directly in the notice.
     * For a view added twice, indexOf removes only the first occurrence.
     */
    private synchronized void removeHeaderView(View view, boolean notify) {
        if (getHeaderViewsCount() > 0 && mHeaderViews.contains(view)) {
            int index = mHeaderViews.indexOf(view);
            if (index >= 0) {
                mHeaderViews.remove(index);
                mHeaderTypes.remove(index);
            }
            if (notify) {
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Headers are removed from last to first without individual notices, then one range notice
     * covers positions 0 to headerCount - 1.
     */
    public synchronized void removeAllHeaderViews() {
        int listSize = mHeaderViews.size();
        if (listSize > 0) {
            int headerCount = getHeaderViewsCount();
            for (int i = listSize - 1; i >= 0; i--) {
                removeHeaderView(mHeaderViews.get(i), false);
            }
            notifyItemRangeRemoved(0, headerCount);
        }
    }

    public synchronized int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public synchronized int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public synchronized void addFooterView(View view) {
        addFooterView(view, true);
    }

    /**
     * After the add, the new footer is the last row, so getItemCount() - 1 is its adapter
     * position.
     */
    private synchronized void addFooterView(View view, boolean notify) {
        if (view != null) {
            mFooterViews.add(view);
            mFooterTypes.add(increaseFooterType());
            Loger.d(TAG, "mFooterViews size: " + mFooterViews.size() + ", mFooterViews: " + mFooterViews);
            if (notify) {
                notifyItemInserted(Math.max(0, getItemCount() - 1));
            }
        }
    }

    /**
     * insertPos is the old item count, which becomes the adapter position of the first new footer.
     */
    public synchronized void addFooterViews(List<View> viewList) {
        if (viewList != null && viewList.size() > 0) {
            int insertPos = getItemCount();
            for (View view : viewList) {
                addFooterView(view, false);
            }
            notifyItemRangeInserted(insertPos, viewList.size());
        }
    }

    public synchronized void removeFooterView(View view) {
        removeFooterView(view, true);
    }

    /**
     * removePos is computed before removal: total count minus footer count plus the footer's
     * index. For example, with 13 rows, 2 footers and index 1, it is 13 - 2 + 1 = 12.
     */
    private synchronized void removeFooterView(View view, boolean notify) {
        if (getFooterViewsCount() > 0 && mFooterViews.contains(view)) {
            int index = mFooterViews.indexOf(view);
            if (index >= 0) {
                int removePos = getItemCount() - mFooterViews.size() + mFooterViews.indexOf(view);
                mFooterViews.remove(index);
                mFooterTypes.remove(index);
                if (notify) {
                    notifyItemRemoved(removePos);
                }
            }
        }
    }

    /**
     * startPos is taken before any footer is removed, because getItemCount shrinks during the
     * loop.
     */
    public synchronized void removeAllFooterViews() {
        int footerSize = getFooterViewsCount();
        if (footerSize > 0) {
            int startPos = getItemCount() - footerSize;
            int listSize = mFooterViews.size();
            for (int i = listSize - 1; i >= 0; i--) {
                removeFooterView(mFooterViews.get(i), false);
            }
            notifyItemRangeRemoved(startPos, footerSize);
        }
    }

    /**
     * Only called for types found in mFooterTypes; an unknown type gives index -1 and get throws.
     */
    private synchronized View getFooterView(int viewType) {
        return mFooterViews.get(mFooterTypes.indexOf(viewType));
    }

    private synchronized View getHeaderView(int viewType) {
        return mHeaderViews.get(mHeaderTypes.indexOf(viewType));
    }

    /**
     * Collections.unmodifiableList returns a read-only view of the live list, so later adds and
     * removes show through it.
     */
    public synchronized List<Integer> getHeaderTypes() {
        return Collections.unmodifiableList(mHeaderTypes);
    }


    public synchronized List<Integer> getFooterTypes() {
        return Collections.unmodifiableList(mFooterTypes);
    }

    /**
     * Default true, so every item gets the click listeners and the selector background.
     */
    public boolean isChildSelectable(int position) {
        return true;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemLongClickListener(View.OnLongClickListener listner) {
        mItemLongClickListener = listner;
    }

    /**
     * Converts an item position to an adapter position by adding the header count; negative
     * positions are ignored.
     */
    public void notifyBeanItemChanged(int position) {
        if (position >= 0) {
            int headerCnt = getHeaderViewsCount();
            notifyItemChanged(position + headerCnt);
        }
    }

    /**
     * Unlike the overload above, this one does not check the position; the payload reaches
     * onBindViewHolder with payloads and so goes to partialBindData.
     */
    public void notifyBeanItemChanged(int position, Object payload) {
        int headerCnt = getHeaderViewsCount();
        notifyItemChanged(position + headerCnt, payload);
    }

    public abstract int getCount();

    /**
     * Only checked for selectable items; returning false keeps the item's own background.
     */
    protected boolean needSelector(int position) {
        return true;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    protected Object getBossData(int itemViewType) {
        return null;
    }
}

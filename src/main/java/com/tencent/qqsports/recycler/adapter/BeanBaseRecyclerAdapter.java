/*
 * Holds a list of IBeanItem rows behind a RecyclerView adapter that may have header views. It maps
 * adapter positions to list positions and unwraps each row's WrapperPosBeanData or GroupBeanData
 * to the inner bean. Refreshes go through onDataSetChanged, which either replaces the list and
 * notifies a full change, or diffs with BeanItemDiffUtil and sends fine-grained notifications
 * shifted by the header count. That diff is applied at once or through a posted UpdateRunnable.
 * Every direct mutation first cancels any posted update, so an older diff cannot be applied over
 * newer contents.
 */
package com.tencent.qqsports.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.RecyclerWrapperConfig;
import com.tencent.qqsports.recycler.beandata.GroupBeanData;
import com.tencent.qqsports.recycler.beandata.WrapperPosBeanData;
import com.tencent.qqsports.recycler.beanitem.BeanItemUtils;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 支持多类型的适配器基类
 */
public abstract class BeanBaseRecyclerAdapter extends BaseRecyclerAdapter {
    private static final String TAG = BeanBaseRecyclerAdapter.class.getSimpleName();

    /**
     * Null until the first set or add, and getCount treats null as empty. setItems copies into
     * this list instead of keeping the caller's list.
     */
    protected List<IBeanItem> mItems;   // 子Item对象列表
    /**
     * Read only when BeanItemDiffUtil is first created, so a comparator set after the first
     * content diff is not picked up.
     */
    private DiffUtilItemContentComparator diffContentComparator;
    /**
     * Created lazily and reused for every content diff; each diff rebinds its two lists through
     * updateItems.
     */
    private BeanItemDiffUtil mBeanDiffUtil;
    /**
     * One reusable runnable; a new async diff overwrites its list and result, so only the latest
     * diff gets dispatched.
     */
    private UpdateRunnable mUpdateRunnable;

    /**
     * Returns the live backing list, so edits made through it send no notifications and do not
     * cancel a pending update.
     */
    public List<IBeanItem> getmItems() {
        return mItems;
    }

    public BeanBaseRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * 设置新的数据源
     *
     * @param items 新的数据
     */
    public final void setItems(List<IBeanItem> items) {
        // Cancel first so a diff posted by an earlier onDataSetChanged cannot later apply older
        // contents.
        cancelPendingUpdate();
        // Passing the current list instance returns early, because clearing mItems would also
        // empty the argument before addAll copies it. A null argument still goes on and leaves an
        // empty list.
        if (items != null && items == mItems) return;
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        if (!CommonUtil.isEmpty(items)) mItems.addAll(items);
    }

    public void onDataSetChanged(List<IBeanItem> newItems) {
        onDataSetChanged(newItems, false);
    }

    /**
     * Does nothing when the list has never been created.
     */
    public void clearList(){
        if (mItems != null){
            cancelPendingUpdate();
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 通知adapter数据有改变
     *
     * @param newDataList 新的数据列表
     * @param cmpContent  是否比较Bean中inner data（如GameInfo、Match、Feed）的内容。若比较，则只刷新内容改变了的item
     */
    public void onDataSetChanged(List<IBeanItem> newDataList, boolean cmpContent) {
        onDataSetChanged(newDataList, cmpContent, true);
    }


    /**
     * The diff runs only when cmpContent is true and the current list is non-empty; otherwise the
     * list is replaced and fully refreshed. Both paths go through setItems, so the caller's list
     * is copied.
     */
    public void onDataSetChanged(final List<IBeanItem> newDataList, boolean cmpContent, boolean asyncDiff) {
        if (cmpContent && getCount() > 0) {
            // Computed on the calling thread against the current mItems, with move detection on,
            // so onMoved callbacks can occur.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(getBeanItemDiffUtil().updateItems(newDataList, mItems), true);
            if (asyncDiff) {
                if (mUpdateRunnable == null) {
                    mUpdateRunnable = new UpdateRunnable(newDataList, diffResult);
                } else {
                    mUpdateRunnable.updateData(newDataList, diffResult);
                }
                // Removing before posting means two quick calls yield one dispatch: call A, then
                // call B before the UI loop runs, and the runnable posted once holds B's list and
                // diff.
                UiThreadUtil.removeRunnable(mUpdateRunnable);
                UiThreadUtil.postRunnable(mUpdateRunnable);
            } else {
                dispatchUpdate(newDataList, diffResult);
            }
        } else {
            setItems(newDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * The list is swapped before dispatch, so item lookups made during the notify callbacks see
     * the new rows. The diff reports list positions, and the header count is added to get adapter
     * positions.
     */
    private void dispatchUpdate(final List<IBeanItem> newDataList, final DiffUtil.DiffResult diffResult) {
        setItems(newDataList);
        // Captured once before dispatch, so every callback, including reposted ones, uses the same
        // offset.
        final int headerCount = getHeaderViewsCount();
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(final int position, final int count) {
                Loger.d(TAG, "onDataSetChanged onInserted: position " + position + " count " + count);
                // RecyclerView rejects notifications while it computes layout, so the call is
                // reposted. The reposted call checks again and may repost again.
                if (isRecyclerComputingLayout()) {
                    Loger.w(TAG, "recycler view is computing layout and post delay to trigger onInserted ...");
                    UiThreadUtil.postRunnable(() -> dispatchInserted(position, count));
                } else {
                    notifyItemRangeInserted(headerCount + position, count);
                }
            }

            // Lets the posted lambda re-enter this callback's own onInserted, which repeats the
            // layout check.
            private void dispatchInserted(int position, int count) {
                onInserted(position, count);
            }

            @Override
            public void onRemoved(final int position, final int count) {
                Loger.d(TAG, "onDataSetChanged onRemoved: position " + position + " count " + count);
                if (isRecyclerComputingLayout()) {
                    Loger.w(TAG, "recycler view is computing layout and post delay to trigger onRemoved ...");
                    UiThreadUtil.postRunnable(() -> dispatchRemoved(position, count));
                } else {
                    notifyItemRangeRemoved(headerCount + position, count);
                }
            }

            private void dispatchRemoved(int position, int count) {
                onRemoved(position, count);
            }

            @Override
            public void onMoved(final int fromPosition, final int toPosition) {
                Loger.d(TAG, "onDataSetChanged onMoved: fromPosition " + fromPosition + " toPosition " + toPosition);
                if (isRecyclerComputingLayout()) {
                    Loger.w(TAG, "recycler view is computing layout and post delay to trigger onMoved ...");
                    UiThreadUtil.postRunnable(() -> dispatchMoved(fromPosition, toPosition));
                } else {
                    // Both ends of the move are shifted by the header count.
                    notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
                }
            }

            private void dispatchMoved(int fromPosition, int toPosition) {
                onMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(final int position, final int count, final Object payload) {
                Loger.d(TAG, "onDataSetChanged onChanged: pos:" + position + " count " + count);
                if (isRecyclerComputingLayout()) {
                    Loger.w(TAG, "recycler view is computing layout and post delay to trigger onChanged ...");
                    UiThreadUtil.postRunnable(() -> dispatchChanged(position, count, payload));
                } else {
                    notifyItemRangeChanged(headerCount + position, count, payload);
                }
            }

            private void dispatchChanged(int position, int count, Object payload) {
                onChanged(position, count, payload);
            }
        });
    }

    /**
     * 根据类型, 返回真正的数据bean对象
     *
     * @param pos 数据索引
     * @return 真正的数据bean对象
     */
    @Override
    public final Object getItem(int pos) {
        // Returns the unwrapped inner bean, or null for a position outside the list.
        return getItem(mItems, pos);
    }

    @Override
    public final Object getItemForAdapterPos(final int adapterPos) {
        // Positions that fall outside the list come back as null through getBeanItem's bounds
        // check.
        final int itemPos = getItemPosFromAdapterPos(adapterPos);
        return getItem(itemPos);
    }

    @Override
    protected final Object getBossData(int pos) {
        // Only WrapperPosBeanData rows carry this data; every other row gives null.
        Object data = getBeanItemData(mItems, pos);
        if (data instanceof WrapperPosBeanData) {
            return ((WrapperPosBeanData) data).getBossData();
        }
        return null;
    }

    public final Object getBeanItemDataFromAdapterPos(int adapterPos) {
        int pos = getItemPosFromAdapterPos(adapterPos);
        // Returns the raw row data without unwrapping, so callers can test for GroupBeanData or
        // WrapperPosBeanData.
        Object data = (pos >= 0) ? getBeanItemData(mItems, pos) : null;
        return data;
    }

    protected static Object getBeanItemData(List<IBeanItem> items, int pos) {
        return getBeanItemData(getBeanItem(items, pos));
    }

    protected static Object getBeanItemData(IBeanItem item) {
        return item != null ? item.getItemData() : null;
    }

    /**
     * Unwraps one level: WrapperPosBeanData and GroupBeanData give their inner item data, and any
     * other data is returned as is. The diff callback uses this too, so diffs compare inner beans
     * rather than wrappers.
     */
    private static Object getItem(List<IBeanItem> items, int pos) {
        Object itemData = getBeanItemData(items, pos);
        if (itemData instanceof WrapperPosBeanData) {
            itemData = ((WrapperPosBeanData) itemData).getItemData();
        } else if (itemData instanceof GroupBeanData) {
            itemData = ((GroupBeanData) itemData).getItemData();
        }
        return itemData;
    }

    /**
     * Gives the group info only for GroupBeanData rows, else null.
     */
    public final Object getGrpDataForAdapterPos(int adapterPos) {
        Object tmpData = getBeanItemDataFromAdapterPos(adapterPos);
        if (tmpData instanceof GroupBeanData) {
            return ((GroupBeanData) tmpData).getGroupInfo();
        }
        return null;
    }

    /**
     * 获取分组里面的group所代表的数据对象
     *
     * @param mPos 列表位置数据
     * @return 分组数据，该数据由分组BeanItem 里面的分组bean数据
     */
    public final Object getGrpDataForItemPos(int mPos) {
        Object itemData = getBeanItemData(mItems, mPos);
        if (itemData instanceof GroupBeanData) {
            return ((GroupBeanData) itemData).getGroupInfo();
        }
        return null;
    }

    /**
     * 根据位置返回对应IBeanItem对象
     *
     * @param items 数据源
     * @param pos   数据索引
     * @return IBeanItem 对象
     */
    public static IBeanItem getBeanItem(List<IBeanItem> items, int pos) {
        // Returns null instead of throwing for a null list or a position out of range; with size
        // 3, positions 3 and -1 both give null.
        if (items == null || pos < 0 || items.size() <= pos) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public int getViewType(int pos) {
        final IBeanItem beanItem = getBeanItem(mItems, pos);
        // A position out of range gives -1.
        return beanItem != null ? beanItem.getItemType() : -1;
    }

    public final int getViewTypeForAdapterPos(int adapterPos) {
        // Takes an adapter position, unlike getViewType, which takes a list position.
        return getItemViewType(adapterPos);
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * 根据adapter中的位置动态添加一个条目
     *
     * @param itemPos  要添加条目的adapter位置
     * @param itemInfo 条目数据
     */
    public void addItemInAdapterPos(int itemPos, IBeanItem itemInfo) {
        // The argument is an adapter position; the local holds the list position converted from
        // it, and the insert uses that.
        final int adapterPos = getItemPosFromAdapterPos(itemPos);
        addItem(adapterPos, itemInfo);
    }

    public void addItem(int itemPos, IBeanItem itemInfo) {
        // Valid positions run from 0 to getCount inclusive, so a position equal to the size
        // appends. The range is checked before the null check, so a null item at a bad position
        // still throws.
        if (itemPos < 0 || itemPos > getCount()) {
            throw new ArrayIndexOutOfBoundsException("insert item's position must be greater than 0 and less than data's size");
        }
        if (itemInfo == null) {
            return;
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        cancelPendingUpdate();
        mItems.add(itemPos, itemInfo);
        // Notifies a single insert at the header-shifted position rather than a full refresh.
        notifyItemInserted(itemPos + getHeaderViewsCount());
    }

    /**
     * 动态添加一个条目
     *
     * @param itemInfo 条目数据
     */
    public void addItem(IBeanItem itemInfo) {
        addItem(getCount(), itemInfo);
    }

    /**
     * @param itemInfos 在末尾动态添加的一批条目
     */
    public void addItems(List<IBeanItem> itemInfos) {
        addItems(getCount(), itemInfos);
    }

    public void addItems(int position, List<IBeanItem> itemInfos) {
        // Same range rule as addItem, but a null or empty batch is ignored without further work.
        if (position < 0 || position > getCount()) {
            throw new ArrayIndexOutOfBoundsException("insert item's position must be greater than 0 and less than data's size");
        }
        if (itemInfos != null && itemInfos.size() > 0) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            cancelPendingUpdate();
            mItems.addAll(position, itemInfos);
            notifyItemRangeInserted(position + getHeaderViewsCount(), itemInfos.size());
        }
    }

    /**
     * 本类型的主要作用是更新数据
     *
     * @param itemInfos 追加的条目, 追加后全量刷新
     */
    public void addItemsFull(List<IBeanItem> itemInfos) {
        // Appends at the end but refreshes everything instead of notifying a range.
        if (itemInfos != null && itemInfos.size() > 0) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            cancelPendingUpdate();
            mItems.addAll(itemInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * 动态移除一个条目
     *
     * @param itemPos 要移除条目的位置
     */
    public void removeItem(int itemPos) {
        removeItems(itemPos, 1);
    }

    /**
     * The match uses equals, and only the first match is removed. A pending update is cancelled
     * even when nothing matches, and a notification is sent only when a row was found.
     */
    public void removeItem(IBeanItem itemInfo) {
        int idx = -1;
        if (mItems != null) {
            cancelPendingUpdate();
            idx = mItems.indexOf(itemInfo);
            mItems.remove(itemInfo);
        }
        if (idx >= 0) notifyItemRemoved(idx + getHeaderViewsCount());
    }

    /**
     * A count below 1, or a range that does not fit, is ignored silently. With 5 rows,
     * removeItems(3, 2) removes rows 3 and 4, but removeItems(4, 2) gives toIndex 6 > 5 and does
     * nothing.
     */
    public void removeItems(int itemPos, int itemCount) {
        if (itemCount < 1) return;
        int toIndex = itemPos + itemCount;
        if (itemPos < 0 || toIndex > getCount()) {
            return;
        }

        if (mItems != null) {
            cancelPendingUpdate();
            // Clearing the subList view removes the whole range from mItems in one step.
            mItems.subList(itemPos, toIndex).clear();
            notifyItemRangeRemoved(itemPos + getHeaderViewsCount(), itemCount);
        }
    }

    /**
     * Returns the wrapper itself, not its inner bean; null for rows of any other kind or for
     * positions out of range.
     */
    public WrapperPosBeanData getWrapperPosBeanItem(int pos) {
        IBeanItem info = getBeanItem(mItems, pos);
        Object data = (info != null) ? info.getItemData() : null;
        if (data instanceof WrapperPosBeanData) {
            return (WrapperPosBeanData) data;
        } else {
            return null;
        }
    }

    public WrapperPosBeanData getWrapperBeanDataForAdapterPos(int adapterPos) {
        int pos = getItemPosFromAdapterPos(adapterPos);
        return getWrapperPosBeanItem(pos);
    }

    @Override
    public boolean isChildSelectable(int pos) {
        // Clickability follows the row's view type; a position out of range passes -1.
        return RecyclerWrapperConfig.isViewTypeClickable(getViewType(pos));
    }

    /**
     * Takes effect only if set before the first content diff creates BeanItemDiffUtil.
     */
    public void setDiffContentComparator(DiffUtilItemContentComparator diffContentComparator) {
        this.diffContentComparator = diffContentComparator;
    }

    private BeanItemDiffUtil getBeanItemDiffUtil() {
        if (mBeanDiffUtil == null) {
            mBeanDiffUtil = new BeanItemDiffUtil(diffContentComparator);
        }
        return mBeanDiffUtil;
    }

    /**
     * Only dequeues the runnable; its stored list and diff remain until the next async diff
     * overwrites them.
     */
    private void cancelPendingUpdate() {
        if (mUpdateRunnable != null) {
            UiThreadUtil.removeRunnable(mUpdateRunnable);
        }
    }

    private class UpdateRunnable implements Runnable {
        private DiffUtil.DiffResult diffResult;
        private List<IBeanItem> items;

        UpdateRunnable(List<IBeanItem> items, DiffUtil.DiffResult diffResult) {
            this.items = items;
            this.diffResult = diffResult;
        }

        public void updateData(List<IBeanItem> items, DiffUtil.DiffResult diffResult) {
            this.items = items;
            this.diffResult = diffResult;
        }

        @Override
        public void run() {
            // Guards against a runnable that holds no result.
            if (diffResult != null) {
                dispatchUpdate(items, diffResult);
            }
        }
    }

    /**
     * DiffUtil callback over two IBeanItem lists; updateItems must bind both lists before each
     * calculateDiff. It keeps references, not copies, and the adapter passes its live mItems as
     * the old list.
     */
    public static class BeanItemDiffUtil extends DiffUtil.Callback {
        private static final String TAG = "BeanBaseRecyclerAdapter";

        private List<IBeanItem> mNewItems;
        private List<IBeanItem> mOldItems;
        private final DiffUtilItemContentComparator contentComparator;
        /**
         * Rows match only when both inner beans are non-null and equal by ObjectUtils.equals, so
         * two null beans count as changed.
         */
        public static final DiffUtilItemContentComparator DEFAULT_CONTENT_COMPARATOR = (oldItemData, newItemData) ->  oldItemData != null
                && newItemData != null && ObjectUtils.equals(oldItemData, newItemData);

        /**
         * A null comparator falls back to DEFAULT_CONTENT_COMPARATOR.
         */
        BeanItemDiffUtil(DiffUtilItemContentComparator contentComparator) {
            if (contentComparator == null) {
                this.contentComparator = DEFAULT_CONTENT_COMPARATOR;
            } else {
                this.contentComparator = contentComparator;
            }
        }

        BeanItemDiffUtil updateItems(List<IBeanItem> mNewItems, List<IBeanItem> mOldItems) {
            this.mNewItems = mNewItems;
            this.mOldItems = mOldItems;
            // Both lists must be non-null here, because their sizes are read for logging.
            Loger.d(TAG, "updateItems: nNewItems size " + mNewItems.size() + " nOldItems size " + mOldItems.size());
            return this;
        }

        @Override
        public int getOldListSize() {
            // A null or empty list counts as size 0.
            return !CommonUtil.isListEmpty(mOldItems) ? mOldItems.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return !CommonUtil.isListEmpty(mNewItems) ? mNewItems.size() : 0;
        }

        /**
         * An index out of range gives null rather than throwing.
         */
        private IBeanItem getOldItemAtIdx(int idx) {
            IBeanItem item = (idx >= 0 && idx < getOldListSize()) ? mOldItems.get(idx) : null;
            return item;
        }

        private IBeanItem getNewItemAtIdx(int idx) {
            IBeanItem item = (idx >= 0 && idx < getNewListSize()) ? mNewItems.get(idx) : null;
            return item;
        }

        /**
         * Rows of different view types are never the same. Otherwise they match only when both
         * inner beans are IBaseItem with equal unique ids, and TextUtils.equals treats two null
         * ids as equal. Rows whose data is not IBaseItem never match, so DiffUtil removes and
         * reinserts them. If either row is missing, the type check is skipped.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            IBeanItem oldBeanItem = getOldItemAtIdx(oldItemPosition);
            IBeanItem newBeanItem = getNewItemAtIdx(newItemPosition);
            BeanItemUtils.dump(TAG, oldBeanItem, "oldBeanItem-oldItemPosition:" + oldItemPosition);
            BeanItemUtils.dump(TAG, newBeanItem, "oldBeanItem-newItemPosition:" + newItemPosition);
            if (oldBeanItem != null && newBeanItem != null && oldBeanItem.getItemType() != newBeanItem.getItemType()) {
                return false;
            }
            boolean result = false;
            Object oldData = getItem(mOldItems, oldItemPosition);
            Object newData = getItem(mNewItems, newItemPosition);
            BeanItemUtils.dump(TAG, oldData, "oldData-oldItemPosition:" + oldItemPosition);
            BeanItemUtils.dump(TAG, newData, "newData-newItemPosition:" + newItemPosition);
            if (oldData instanceof IBaseItem && newData instanceof IBaseItem) {
                IBaseItem oldItem = (IBaseItem) oldData;
                IBaseItem newItem = (IBaseItem) newData;
                result = TextUtils.equals(oldItem.getUniqueId(), newItem.getUniqueId());
                BeanItemUtils.dump(TAG, oldItem, "oldItem-oldItemPosition:" + oldItemPosition);
                BeanItemUtils.dump(TAG, newItem, "newItem-newItemPosition:" + newItemPosition);
            }
            return result;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final Object oldItemData = getItem(mOldItems, oldItemPosition);
            final Object newItemData = getItem(mNewItems, newItemPosition);
            // The comparator sees the unwrapped inner beans, not the IBeanItem rows.
            boolean isTheSame = contentComparator.areContentsTheSame(oldItemData, newItemData);
            // The override applies only when the comparator reports a difference and both rows
            // exist with the same type.
            if (!isTheSame) {
                IBeanItem oldItem = getOldItemAtIdx(oldItemPosition);
                IBeanItem newItem = getNewItemAtIdx(newItemPosition);
                if (oldItem != null && newItem != null) {
                    final int oldItemType = oldItem.getItemType();
                    final int newItemType = newItem.getItemType();
                    if (oldItemType == newItemType) {
                        // 同类型的分割线视为内容相同
                        boolean isSpLine = (oldItemType == 2001) ||
                                (oldItemType == 2002) ||
                                (oldItemType == 2003) ||
                                (oldItemType == 2004);
                        if (isSpLine) {
                            Loger.d(TAG, "areContentsTheSame: sep line  oldItemPosition " + oldItemPosition + " newItemPosition " + newItemPosition);
                            isTheSame = true;
                        }
                    }
                }
            }
            Loger.d(TAG, "OUT areContentsTheSame, result isTheSame: " + isTheSame + ", oldItemPos " + oldItemPosition +
                    " newItemPos " + newItemPosition);
            return isTheSame;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }

    }
}

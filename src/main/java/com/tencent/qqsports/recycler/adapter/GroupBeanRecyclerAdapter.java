/*
 * Adds collapsible groups to a bean-list adapter: rows whose view type equals groupType are group
 * headers, and a header item that is a TwoArgBeanData holding a List in its second slot owns those
 * children in mItems. Collapsing removes the children from mItems and records the group's ordinal
 * in mCollapseList. Expanding deletes the record and inserts the children back right after the
 * header. Group ordinals are found by scanning view types from the top, so they stay valid while
 * rows shift. After each data refresh, preProcess strips the children of every recorded group
 * again, and nothing happens unless a subclass makes isEnableGroupExpandOrCollapse return true.
 */
package com.tencent.qqsports.recycler.adapter;

import android.content.Context;
import android.util.SparseIntArray;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;

import java.util.List;

/**
 * Description: 带分组的recycleradapter
 */
public abstract class GroupBeanRecyclerAdapter extends BeanBaseRecyclerAdapter {
    private static final String TAG = "GroupBeanRecyclerAdapter";

    /**
     * View type that marks a group header row; subclasses assign it in setGroupType, which the
     * constructor calls, and every position lookup below compares getItemViewType against it.
     */
    protected int groupType;    // 分组类型

    /**
     * Collapsed groups keyed by group ordinal (0 for the first header) with value 1; an absent key
     * reads as 0 and means expanded. Created lazily on the first collapse.
     */
    private SparseIntArray mCollapseList;
    public GroupBeanRecyclerAdapter(Context context) {
        super(context);
        setGroupType();
    }

    @Override
    public void onDataSetChanged(List<IBeanItem> itemList, boolean isLoadMore) {
        // Always passes false for isLoadMore, so a load-more page is handled as a full
        // replacement; the fresh list holds every child, so preProcess must strip collapsed groups
        // before the redraw.
        super.onDataSetChanged(itemList, false);
        preProcess();
        notifyDataSetChanged();
    }

    // 设置分组类型
    protected abstract void setGroupType();

    // 判断position位置的数据是否为分组
    public abstract boolean isGroupType(int position);

    private void preProcess() {
        if (isEnableGroupExpandOrCollapse() && mCollapseList != null && mCollapseList.size() > 0) {
            for (int i = 0; i < mCollapseList.size();i++) {
                // The key is a group ordinal; getGrpIndexFlatPos rescans the current rows, so the
                // header position stays right after earlier groups in this loop have already lost
                // their children.
                processCollaspeGroup(getGrpIndexFlatPos(mCollapseList.keyAt(i)));
            }
        }
     }

    // 处理收起分组
    private int processCollaspeGroup(int colisItemPos) {
        int childCnt = 0;
        if (mItems != null) {
            // colisItemPos is an adapter position; it is mapped to an index in mItems before
            // reading.
            Object data = getItem(getItemPosFromAdapterPos(colisItemPos));
            if (data instanceof TwoArgBeanData && ((TwoArgBeanData) data).getSecObj() instanceof List) {
                List<?> childList = (List)((TwoArgBeanData) data).getSecObj();
                if (childList != null) {
                    childCnt = childList.size();
                    // removeAll drops every element equal to a child, wherever it sits in mItems;
                    // the returned count is the list size, used for the removal notification.
                    mItems.removeAll(childList);
                }
            }
        }
        return childCnt;
    }

    // 处理展开分组
    private int processExpandGroup(int exdItemPos) {
        int childCnt = 0;
        if (mItems != null) {
            Object data = getItem(getItemPosFromAdapterPos(exdItemPos));
            if (data instanceof TwoArgBeanData && ((TwoArgBeanData) data).getSecObj() instanceof List) {
                List childList = (List)((TwoArgBeanData) data).getSecObj();
                if (childList != null) {
                    childCnt = childList.size();
                    // Children go directly after the header: adapter position minus header views
                    // is the header's index in mItems, so plus one is the slot after it. Example:
                    // 2 header views and a group at adapter position 5 give insert index 4.
                    mItems.addAll(exdItemPos + 1 - getHeaderViewsCount(), childList);
                }
            }
        }
        return childCnt;
    }

    public int getGrpPosFromAdapterPosWithoutHeader(int adapterPos) {
        return getGrpPosFromAdapterPos(adapterPos + getHeaderViewsCount());
    }

    // 根据adapter的位置，获取该分组在组数中的位置
    public int getGrpPosFromAdapterPos(int adapterPos) {
        int groupPos = -1;
        // Counts group rows from 0 through adapterPos inclusive, starting at -1. Example: rows
        // G,C,C,G,C with adapterPos 4 give 1; any position before the first header gives -1.
        for (int i = 0; i <= adapterPos; i++) {
            if (getItemViewType(i) == groupType) {
                groupPos++;
            }
        }
        return groupPos;
    }

    // 根据分组在组数中的位置，获取该分组在item列表中的位置
    public int getGrpIndexFlatPos(int groupPos) {
        int posIndex = -1;
        if (groupPos < 0) {
            return posIndex;
        }
        int groupIndex = -1;
        int count = getItemCount();
        // Stops at the first row where the running group count reaches groupPos, which is that
        // group's header row. Example: rows G,C,C,G with groupPos 1 give 3; the result stays -1 if
        // the group is not found.
        for (int i = 0; i <= count; i++) {
            if (getItemViewType(i) == groupType) {
                groupIndex++;
            }
            if (groupIndex==groupPos) {
                posIndex = i;
                break;
            }
        }
        return posIndex;
    }

    // 根据adapter的位置，获得组的子类个数
    public int getGroupChildCount(int pos) {
        int childCnt = 0;
        // pos is an adapter position; header views are subtracted to index the item list. Returns
        // 0 when the item is not a TwoArgBeanData holding a List.
        Object data = getItem(pos - getHeaderViewsCount());
        if (data instanceof TwoArgBeanData && ((TwoArgBeanData) data).getSecObj() instanceof List) {
            List<?> childList = (List)((TwoArgBeanData) data).getSecObj();
            childCnt = childList.size();
        }
        return childCnt;
    }

    // 展开所有的组
    public void expandAllGroup() {
        // Passes isNotify false, so only mCollapseList is cleared; mItems and the view are not
        // changed here.
        for (int i = 0; i < getItemCount(); i++) {
            if (isGroupType(i)) {
                expandGroup(i, false,false);
            }
        }
    }

    // 收起所有的组
    public void collapseAllGroup() {
        // Only marks every header as collapsed in mCollapseList; children stay in mItems until
        // preProcess runs on the next onDataSetChanged, and no notification is sent.
        for (int i = 0; i < getItemCount(); i++) {
            if (isGroupType(i)) {
                collapseGroup(i, false,false);
            }
        }
    }

    public boolean expandGroup(int exdItemPos, boolean withAnimation) {
        return expandGroup(exdItemPos, true, withAnimation);
    }

    public boolean collapseGroup(int colisItemPos, boolean withAnimation) {
        return collapseGroup(colisItemPos, true, withAnimation);
    }

    // 展开组
    private boolean expandGroup(int exdItemPos, boolean isNotify, boolean withAnimation) {
        // 1.数据源 添加子类数据；2.从收起组mCollapseList中移除
        Loger.d(TAG, "expandGroup  " +  exdItemPos);
        // Returns false when the feature is off, the position is out of range, or the group is not
        // collapsed.
        if (isEnableGroupExpandOrCollapse() &&  exdItemPos >= 0 && exdItemPos < getItemCount()) {
            int index = getGrpPosFromAdapterPos(exdItemPos);
            if (isGrpCollapse(index)) {
                if (mCollapseList != null) {
                    mCollapseList.delete(index);
                }
                if (isNotify) {
                    int childCnt = processExpandGroup(exdItemPos);
                    if (withAnimation) {
                        Loger.d(TAG, "animation  changeGroupPos = " + exdItemPos + "  childCnt =  " + childCnt);
                        notifyItemChanged(exdItemPos);
                        // The header row is rebound, then childCnt inserted rows are announced
                        // starting just below it.
                        notifyItemRangeInserted(exdItemPos + 1, childCnt);
                    } else {
                        notifyDataSetChanged();
                    }
                }
                return true;
            }
        }
        return false;
    }

    // 收起组,包括数据源要去除子类数据；加入收起组mCollapseList
    private boolean collapseGroup(int colisItemPos, boolean isNotify, boolean withAnimation) {
        Loger.d(TAG, "collapseGroup  " +  colisItemPos);
        if (isEnableGroupExpandOrCollapse() && colisItemPos >= 0 && colisItemPos < getItemCount()) {
            int index = getGrpPosFromAdapterPos(colisItemPos);
            if (isGrpExpanded(index)) {
                if (mCollapseList == null) {
                    mCollapseList = new SparseIntArray();
                }
                // The collapse is recorded before any data change, so it holds even when isNotify
                // is false and mItems is left as it is.
                mCollapseList.put(index,1);

                if (isNotify) {
                    int childCnt = processCollaspeGroup(colisItemPos);
                    if (withAnimation) {
                        Loger.d(TAG, "animation  changeGroupPos = " + colisItemPos + ", childCnt = " + childCnt);
                        notifyItemChanged(colisItemPos);
                        // The removal range starts just below the header and spans the child count
                        // returned by processCollaspeGroup.
                        notifyItemRangeRemoved(colisItemPos + 1, childCnt);
                    } else {
                        notifyDataSetChanged();
                    }
                }
                return true;
            }
        }
        return false;
    }

    private boolean isGrpCollapse(int index) {
        // SparseIntArray.get returns 0 for a missing key, so only groups put with a positive value
        // count as collapsed.
        return mCollapseList!=null && mCollapseList.get(index) > 0;
    }
    public final boolean isGrpExpanded(int index) {
        return !isGrpCollapse(index);
    }

    // 是否启用分组展开和收起功能
    public boolean isEnableGroupExpandOrCollapse() {

        // Off by default: expand, collapse and preProcess do nothing until a subclass overrides
        // this to return true.
        return false;
    }
}

/*
 * Holds one group of an expandable list: an optional list of T children, an optional group item,
 * and int codes for the child and group types. Position-based reads go through getChildrenCount,
 * which treats a null list as empty, so getChild returns null instead of throwing. The append
 * methods create the list on demand. The type getters ignore their position argument.
 */
package com.tencent.qqsports.servicepojo.expandablelist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 组的基类，包含若干个Child项
 */
public class ExpandableListGroupBase<T> implements IExpandListGroupBase, Serializable {

    private static final long serialVersionUID = 2044907014326218103L;
    /**
     * May stay null until a constructor, updateData or an append sets it, so getChildItemList can
     * return null.
     */
    protected List<T> mChildItemList = null;
    protected Object mGrpItem = null;
    protected int mChildType;
    protected int mGroupType;
    protected String title;
    protected String moreTitle;
    protected boolean isHasMore = false;

    public ExpandableListGroupBase() {
    }

    public ExpandableListGroupBase(int groupType) {
        mGroupType = groupType;
    }

    public ExpandableListGroupBase(List<T> childItemList, int groupType) {
        mGroupType = groupType;
        mChildItemList = childItemList;
    }

    public ExpandableListGroupBase(List<T> childItemList, int childType, int groupType) {
        mChildType = childType;
        mGroupType = groupType;
        mChildItemList = childItemList;
    }

    public ExpandableListGroupBase(List<T> childItemList, int childType, Object grpItem, int groupType) {
        mChildType = childType;
        mGroupType = groupType;
        mGrpItem = grpItem;
        mChildItemList = childItemList;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getChildrenCount() {
        return null == mChildItemList ? 0 : mChildItemList.size();
    }

    @Override
    public int getChildType(int groupPosition) {
        return mChildType;
    }

    @Override
    public Object getChild(int childPosition) {
        // Negative or out-of-range positions give null, as does any position while the list is
        // null. For example, with 3 children, position 3 gives null.
        if (childPosition < 0 || childPosition >= getChildrenCount()) {
            return null;
        }

        return mChildItemList.get(childPosition);
    }

    @Override
    public Object getGroupData() {
        // Falls back to the group object itself when no group item was given, so the result is
        // never null.
        return null == mGrpItem ? this : mGrpItem;
    }

    public int getGroupType(int groupPosition) {
        return mGroupType;
    }

    public boolean isChildSelectable(int arg0) {
        return true;
    }

    /**
     * Takes a raw List and stores that reference, replacing any earlier children. Elements are not
     * checked against T.
     */
    public void updateData(List lst) {
        mChildItemList = lst;
    }

    /**
     * Null data is dropped. The first append on a null list creates an ArrayList with initial
     * capacity 6.
     */
    public void appendData(T data) {
        if (null != data) {
            if (null == mChildItemList) {
                mChildItemList = new ArrayList<T>(6);
            }

            mChildItemList.add(data);
        }
    }

    /**
     * Null or empty input does nothing, so no empty list is ever created here. Otherwise all
     * elements are added in order.
     */
    public void appendListData(List lst) {
        if (null != lst && lst.size() > 0) {
            if (null == mChildItemList) {
                mChildItemList = new ArrayList<T>(6);
            }
            mChildItemList.addAll(lst);
        }
    }

    public List<T> getChildItemList() {
        return mChildItemList;
    }

    public void setChildType(int mChildType) {
        this.mChildType = mChildType;
    }

    public void setGroupType(int mGroupType) {
        this.mGroupType = mGroupType;
    }

    public int getChildType() {
        return mChildType;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public boolean isHasMore() {
        return isHasMore;
    }

    public void updateGroupData(Object grpItem) {
        mGrpItem = grpItem;
    }

}

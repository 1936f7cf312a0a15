/*
 * Group holding at most one child in its own field, not in the inherited child list. The count,
 * child lookup and update methods all read or write that single field.
 */
package com.tencent.qqsports.servicepojo.expandablelist;

/**
 * Description: 只有一个参数项的Group
 */
public class ExpandableListSingleGroupBase extends ExpandableListGroupBase {
    private static final long serialVersionUID = 7336989165199241238L;
    private Object mChildItem = null;

    public ExpandableListSingleGroupBase(Object grpItem, int grpType) {
        mGrpItem = grpItem;
        mGroupType = grpType;
    }

    public ExpandableListSingleGroupBase(Object childItem, int childType, int grpType) {
        mChildItem = childItem;
        mChildType = childType;
        mGroupType = grpType;
    }

    public ExpandableListSingleGroupBase(Object grpItem, int grpType, Object childItem, int childType) {
        mGrpItem = grpItem;
        mGroupType = grpType;
        mChildItem = childItem;
        mChildType = childType;
    }

    @Override
    public int getChildrenCount() {
        return null == mChildItem ? 0 : 1;
    }

    @Override
    public int getChildType(int groupPosition) {
        return mChildType;
    }

    @Override
    public Object getChild(int childPosition) {
        // Ignores the position and returns the single child, or null, for any index.
        return mChildItem;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mGroupType;
    }

    /**
     * This is an overload, not an override. An argument whose static type is List still binds to
     * the inherited updateData(List), which sets the child list that this class never reads.
     */
    public void updateData(Object childItem) {
        mChildItem = childItem;
    }

    public void updateGrpData(Object grpItem) {
        mGrpItem = grpItem;
    }

    public void updateSingleData(Object childItem) {
        mChildItem = childItem;
    }

}

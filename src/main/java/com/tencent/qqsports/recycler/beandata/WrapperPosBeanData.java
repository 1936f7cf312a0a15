/*
 * Carries an item's data with its group and child positions and an extra object, for handling
 * clicks on grouped or child items. Positions a constructor does not take stay 0.
 */
package com.tencent.qqsports.recycler.beandata;

/**
 * Description: 将带有分组或子item点击处理的位置bean
 */
public class WrapperPosBeanData {
    protected Object itemData;
    protected int groupPos;
    protected int childPos;
    protected Object extraData;

    public WrapperPosBeanData(Object itemData, Object extraData) {
        this.itemData = itemData;
        this.extraData = extraData;
    }

    public WrapperPosBeanData(Object itemData, int groupPos, int childPos, Object extraData) {
        this.itemData = itemData;
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.extraData = extraData;
    }

    public WrapperPosBeanData(Object itemData, int childPos) {
        this.itemData = itemData;
        this.childPos = childPos;
    }

    public Object getItemData() {
        return itemData;
    }

    public int getChildPos() {
        return childPos;
    }

    public int getGroupPos() {
        return groupPos;
    }

    /**
     * Returns extraData, the object given as the last constructor argument where one is taken.
     */
    public Object getBossData() {
        return extraData;
    }

}

/*
 * Pairs one item's data with information about the group it belongs to, both untyped. Instances
 * come only from newInstance, whose argument order is item data first, then group info.
 */
package com.tencent.qqsports.recycler.beandata;

public class GroupBeanData {
    private Object groupInfo;
    private Object itemData;

    private GroupBeanData() {}

    public static GroupBeanData newInstance(Object itemData, Object groupInfo) {
        GroupBeanData beanInfo = new GroupBeanData();
        beanInfo.setGroupInfo(groupInfo);
        beanInfo.setItemData(itemData);
        return beanInfo;
    }

    public Object getItemData() {
        return itemData;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    public Object getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(Object groupInfo) {
        this.groupInfo = groupInfo;
    }
}

/*
 * Contract for an expandable-list group: child count, child and child type, group type,
 * selectability and group data.
 */
package com.tencent.qqsports.servicepojo.expandablelist;

/**
 * Description: 可扩展组的基类
 */
public interface IExpandListGroupBase {
    int getChildrenCount();

    int getChildType(int groupPosition);

    Object getChild(int childPosition);

    int getGroupType(int groupPosition);

    boolean isChildSelectable(int arg0);

    Object getGroupData();
}

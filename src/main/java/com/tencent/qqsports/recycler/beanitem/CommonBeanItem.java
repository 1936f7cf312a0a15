/*
 * Wraps one list entry for a recycler adapter as a view-type int plus an untyped data object, and
 * offers static factories that build such entries. The single-item factories first wrap their
 * arguments in a helper bean (two values, a position, a group title) and then fall through to
 * newInstance(type, data). The list overloads all funnel into the Object[] variant with seven
 * parameters. That variant turns each non-null element into an entry and can interleave separator
 * entries between them.
 */
package com.tencent.qqsports.recycler.beanitem;

import com.tencent.qqsports.recycler.RecyclerWrapperConfig;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;
import com.tencent.qqsports.recycler.beandata.LayoutLineBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beandata.WrapperPosBeanData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 封装recycler数据的item类 <br>
 * <p>
 */
public class CommonBeanItem implements IBeanItem {
    /**
     * View type reported to the adapter; it stays 0 until setItemType runs.
     */
    private int type;  // 真实子类combineView的type值
    private Object itemData; // 数据实体

    /**
     * Protected, so callers obtain instances from the static factories or from subclasses.
     */
    protected CommonBeanItem() {
    }

    @Override
    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    /**
     * Drops the data reference but keeps the type, so the entry still reports the same view type
     * afterwards.
     */
    void clearData() {
        this.itemData = null;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public Object getItemData() {
        return itemData;
    }

    public static CommonBeanItem newInstance(int type, Object itemData) {
        CommonBeanItem item = new CommonBeanItem();
        item.setItemType(type);
        item.setItemData(itemData);
        return item;
    }

    /**
     * Both beans travel together in one TwoArgBeanData, so getItemData returns that wrapper rather
     * than either argument.
     */
    public static CommonBeanItem newInstance(int type, Object bean1, Object bean2) {
        TwoArgBeanData data = TwoArgBeanData.newInstance(bean1, bean2);
        return newInstance(type, data);
    }

    /**
     * WrapperPosBeanData 可以用来给item实体封装位置信息
     *
     * @param type 对应的combineView的type
     * @param pos  数据实体在list中的位置
     * @param data 数据实体
     * @return 封装好类型和位置信息的CommonBeanItem实体
     */
    public static CommonBeanItem newPosInstance(int type, int pos, Object data) {
        // getItemData on the result returns the WrapperPosBeanData, not data itself; pos is stored
        // as given and is not checked against any list.
        WrapperPosBeanData dataBean = new WrapperPosBeanData(data, pos);
        return newInstance(type, dataBean);
    }

    /**
     * 构造分组header
     *
     * @param type      headView对应的view type
     * @param title     分组名称
     * @param desc      分组描述
     * @param needLine  分组标题是否需要下划线
     * @param headExtra 分组中其他额外数据，子类可扩展使用
     */
    public static CommonBeanItem newInstance(int type, String title, String desc, boolean needLine, Object headExtra) {
        GroupTitleBeanData data = GroupTitleBeanData.newInstance(title, desc, needLine, headExtra);
        return CommonBeanItem.newInstance(type, data);
    }

    /**
     * Same header without extra data; headExtra is passed as null.
     */
    public static CommonBeanItem newInstance(int type, String title, String desc, boolean needLine) {
        return newInstance(type, title, desc, needLine, null);
    }

    public static CommonBeanItem newInstance(int type, int titleId, String desc, boolean needLine, Object headExtra) {
        // Title text is null here, and the title is identified by titleId instead.
        GroupTitleBeanData data = GroupTitleBeanData.newInstance(null, titleId, desc, needLine, headExtra);
        return CommonBeanItem.newInstance(type, data);
    }

    public static List<CommonBeanItem> newInstances(int type, List<?> dataList) {
        // Defaults are the given type for every element and lineType -1, so no separators are
        // added.
        return newInstances(type, dataList, false, -1);
    }

    public static List<CommonBeanItem> newInstances(int type, List<?> dataList, boolean useCommonType, int lineType) {
        return newInstances(type, dataList, useCommonType, lineType, -1, -1, 0);
    }

    public static List<CommonBeanItem> newInstances(int type, List<?> dataList, int lineType) {
        return newInstances(type, dataList, false, lineType);
    }

    public static List<CommonBeanItem> newInstances(int type, List<?> dataList, boolean useCommonType, int lineType, int lineColor, int lineStartGap, int lineEndGap) {
        // Null or empty input returns a new empty mutable list instead of null, so callers can add
        // to the result.
        return dataList != null && dataList.size() > 0
                ? newInstances(type, dataList.toArray(), useCommonType, lineType, lineColor, lineStartGap, lineEndGap)
                : new ArrayList<>(1);
    }

    public static List<CommonBeanItem> newInstances(int type, Object[] dataList) {
        return newInstances(type, dataList, -1, -1, -1, 0);
    }

    /**
     * layoutType is forwarded in the lineType slot; a value of 0 or more adds separators.
     */
    public static List<CommonBeanItem> newInstances(int type, Object[] dataList, int layoutType) {
        return newInstances(type, dataList, layoutType, -1, -1, 0);
    }

    public static List<CommonBeanItem> newInstances(int type, Object[] dataList, int layoutType, int lineColor, int lineStartGap, int lineEndGap) {
        return newInstances(type, dataList, false, layoutType, lineColor, lineStartGap, lineEndGap);
    }

    /**
     * 给item加上分割线的数据实体
     *
     * @param type           对应的view type
     * @param dataList       数据实体列表
     * @param lineType       分隔线对应的view type,小于0则不添加
     * @param decoratorColor 分隔线颜色
     * @param startGap       分隔线起始缩进距离
     * @param endGap         分隔线末尾缩进距离
     */
    public static List<CommonBeanItem> newInstances(int type, Object[] dataList, boolean useCommonViewType, int lineType, int decoratorColor, int startGap, int endGap) {
        List<CommonBeanItem> list = null;
        // The count comes from the raw array length, nulls included, and it decides which index
        // counts as last in the separator test below.
        int listItem = dataList != null ? dataList.length : 0;
        if (listItem > 0) {
            list = new ArrayList<>(listItem);
            for (int i = 0; i < dataList.length; i++) {
                Object dataItem = dataList[i];
                // Null elements are skipped entirely and produce neither an item nor a separator.
                if (dataItem != null) {
                    list.add(newInstance(useCommonViewType ? RecyclerWrapperConfig.getCommonViewType(dataItem) : type, dataItem)); //数据本身，item
                    // A separator follows every element except the one at the final array index.
                    // For example, three elements with lineType 5 give item, line, item, line,
                    // item, which is five entries. If the final element is null, the second
                    // element still gets a trailing separator.
                    if (lineType >= 0 && i < listItem - 1) {
                        // A positive color, a positive start gap or a non-zero end gap makes the
                        // separator carry a LayoutLineBeanData with those values; otherwise it
                        // carries the element it follows.
                        if (decoratorColor > 0 || startGap > 0 || endGap != 0) {
                            list.add(newInstance(lineType, new LayoutLineBeanData(decoratorColor, startGap, endGap))); //分隔线
                        } else {
                            list.add(newInstance(lineType, dataItem)); //分隔线
                        }
                    }
                }
            }
        }
        // list stays null only when the array had no elements; an all-null array instead returns
        // the empty list allocated above.
        return list == null ? new ArrayList<>(1) : list;
    }
}

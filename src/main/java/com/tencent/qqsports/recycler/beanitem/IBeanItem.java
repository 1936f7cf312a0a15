package com.tencent.qqsports.recycler.beanitem;

/**
 * Description: 封装RecyclerView数据的统一接口<br>
 * <p>
 */
public interface IBeanItem {

    /**
     * 返回此item数据实体对应的View type值
     */
    int getItemType();

    /**
     * 返回此item对应的数据实体对象
     */
    Object getItemData();

    /**
     * item数据实体
     */
    void setItemData(Object data);
}

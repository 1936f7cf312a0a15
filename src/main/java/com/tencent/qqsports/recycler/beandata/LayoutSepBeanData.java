/*
 * Holds a separator block's height and colour as a list item; its id comes only from those two
 * values, so separators with equal height and colour share an id.
 */
package com.tencent.qqsports.recycler.beandata;

import com.tencent.qqsports.servicepojo.IBaseItem;

/**
 * Description: 列表中分隔块的高度(px)与颜色(颜色值，非资源id)
 */
public class LayoutSepBeanData implements IBaseItem {
    private final int height;
    private final int color;

    public LayoutSepBeanData(int height, int color) {
        this.height = height;
        this.color = color;
    }

    public int getHeight() {
        return height;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String getUniqueId() {
        // For example, height 20 and color -1 give "LayoutSepBeanData_20_-1".
        return LayoutSepBeanData.class.getSimpleName() + "_" + height + "_" + color;
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        return null;
    }
}

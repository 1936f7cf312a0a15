/*
 * Callback that hands a pager child the data item for a given position.
 */
package com.tencent.qqsports.widgets.viewpager2;

public interface IViewPager2Child<ITEM> {
    void onDataItemChanged2(int position, ITEM data);
}

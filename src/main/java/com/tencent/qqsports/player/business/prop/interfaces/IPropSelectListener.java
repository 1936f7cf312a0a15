/*
 * Callbacks a prop selection view uses to report selection, deselection and long presses, and to
 * fetch the props shown on a given page.
 */
package com.tencent.qqsports.player.business.prop.interfaces;

import com.tencent.qqsports.player.business.prop.adapter.PropListGridAdapter;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;

import java.util.List;

/**
 * 道具选择View点击回调
 *
 */
public interface IPropSelectListener extends PropListGridAdapter.OnPropItemListener {
    void propSelectedView(SelectableItem<PropItemInfo> selectableItem);
    void unselected();
    void propViewLongPress(SelectableItem<PropItemInfo> selectableItem);
    void propViewLongPressEnd();
    List<PropItemInfo> getPropListForPage(int pager);
}

/*
 * Listener that receives a SelectableItem of PropItemInfo from prop selection views, with a
 * separate call for ads and one to reset the selection.
 */
package com.tencent.qqsports.player.business.prop.interfaces;

import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;

/**
 * 道具选择View监听回调
 *
 */
public interface PropItemClickListener {
    void propSelected(SelectableItem<PropItemInfo> selectableItem);
    void propNon(SelectableItem<PropItemInfo> selectableItem);
    void propAdSelected(SelectableItem<PropItemInfo> selectableItem);
    void resetSelected();
}

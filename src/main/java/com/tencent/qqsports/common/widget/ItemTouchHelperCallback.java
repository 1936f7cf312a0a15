/*
 * Callback contract for moving an item between positions and dismissing one.
 */
package com.tencent.qqsports.common.widget;

/**
 * 拖曳到ItemTouchHelper的回调接口
 */
public interface ItemTouchHelperCallback {

    void onItemMove(int fromPosition, int toPostion);
    void onItemDismiss(int position);
}

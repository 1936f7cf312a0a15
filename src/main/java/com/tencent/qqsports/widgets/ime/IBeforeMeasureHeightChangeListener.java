/*
 * Callback that receives a view's previous and new measured heights.
 */
package com.tencent.qqsports.widgets.ime;

public interface IBeforeMeasureHeightChangeListener {
    //上报输入法弹起前measure view的高度
    void onMeasureHeightChanged(int preHeight, int nowHeight);
}

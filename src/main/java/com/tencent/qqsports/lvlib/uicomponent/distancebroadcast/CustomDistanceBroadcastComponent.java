/*
 * Declares the distance-broadcast UI component, whose single operation shows a toast view from a
 * value and a delay.
 */
package com.tencent.qqsports.lvlib.uicomponent.distancebroadcast;

import com.tencent.ilive.uicomponent.UIOuter;

public interface CustomDistanceBroadcastComponent extends UIOuter {
    /**
     * 显示提示框
     * @param value
     * @param delay
     */
    void showToastView(Long value, Long delay);
}

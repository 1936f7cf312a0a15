package com.tencent.qqsports.player;

/**
 * 投放设备选中的回调接口
 *
 */
@FunctionalInterface
public interface IChangeDeviceListener {
    /**
     * 投放设备选中的回调接口
     *
     * @param device 投放的设备对象
     */
    void onDevice(Object device);
}

package com.tencent.qqsports.tvproj;

import com.tencent.qqsports.tvproj.dlna.DeviceWrapper;

/**
 * Description: 单一设备选择监听
 */
public interface IProjSelDeviciceListener {

    /**
     * 已选择设备
     */
    void onSelectDevice(DeviceWrapper deviceWrapper);

    /**
     * 未选择设备
     */
    void onCancelSelect();
}

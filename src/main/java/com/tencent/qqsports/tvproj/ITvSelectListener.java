/*
 * Callback for reporting which projection device the user selected.
 */
package com.tencent.qqsports.tvproj;

import com.lanvenex.projection.common.entity.DeviceWrapper;

public interface ITvSelectListener {
    void onDeviceSelect(DeviceWrapper device);
}

/*
 * Remembers the last device chosen, keeping it in a static field and passing it to SPHelper under
 * the key "last_device".
 */
package com.lanvenex.projection.common.data;

import com.lanvenex.icsdk.common.data.SPHelper;
import com.lanvenex.projection.common.entity.DeviceWrapper;

public class DataManager {

    private static DeviceWrapper device;

    public static void saveLastDevice(DeviceWrapper dev) {
        device = dev;
        SPHelper.getInstance().putObject("last_device", dev);
    }
}

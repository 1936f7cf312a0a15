/*
 * Counts the discovered cast and DLNA devices from ProjectionHelp and reports them with the
 * discovery source.
 */
package com.lanvenex.projection.common.util;

import com.lanvenex.projection.api.ProjectionHelp;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.transmissionsdk.utils.DiscoveryReporter;

import java.util.List;

/**
 * 投屏设备发现上报工具类
 */
public class DiscoveryReportHelper {
    /**
     * 统计投屏设备发现公共方法
     * @param from 发现方式
     */
    public static void reportDiscovery(String from) {
        List<DeviceWrapper> castList = ProjectionHelp.getInstance().getDevices();
        // A null device list counts as zero instead of failing.
        int castSize = castList != null ? castList.size() : 0;
        List<DeviceWrapper> dlnaList = ProjectionHelp.getInstance().getDlnaDevices();
        int dlnaSize = dlnaList != null ? dlnaList.size() : 0;
        // The wifi count is always reported as zero.
        int wifiSize = 0;
        DiscoveryReporter.report(from, castSize, dlnaSize, wifiSize);
    }
}
